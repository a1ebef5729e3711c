/*
 * Lists in order the lifecycle stages of a component, from attach to detach.
 */
package com.synono.sdk.openapi.union;

/**
 * 生命周期阶段
 */
public enum LifecycleStage {

    ATTACH,
    CREATE,
    CREATE_VIEW,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY_VIEW,
    DESTROY,
    DETACH;

}
