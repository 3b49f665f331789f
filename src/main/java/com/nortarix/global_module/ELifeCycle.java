/*
 * Three activity lifecycle stages: pause, resume and destroy.
 */
package com.nortarix.global_module;

public enum ELifeCycle {
    PAUSE, RESUME, DESTROY
}
