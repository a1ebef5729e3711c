/*
 * An empty subclass that takes all of its behaviour from JYSDKActivity.
 */
package com.quabezo.qmkd;

public class MainActivity extends JYSDKActivity {
}
