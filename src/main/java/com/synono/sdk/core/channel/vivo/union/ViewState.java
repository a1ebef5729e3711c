/*
 * Defaults to enabled and visible, with level -1 and a null label. Setters store values as given,
 * so level can be any int and the label can be set back to null.
 */
package com.synono.sdk.core.channel.vivo.union;

/**
 * 状态，包括隐藏/显示，可用/不可用，文本内容等
 */
public class ViewState {

    public String label; //内容
    public boolean enabled = true; //可用/不可用
    public boolean visible = true; // 显示/隐藏
    /**
     * Stays -1 until setLevel assigns a value; nothing here gives other values a meaning.
     */
    public int level = -1;

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public int getLevel() {
        return this.level;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
