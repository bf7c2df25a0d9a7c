package com.samsung.multiscreen;

// Stand-in for the TV maker's multiscreen SDK 2.x (not served by any registry).

/** What the TV tells about an application. */
public class ApplicationInfo {

    private final boolean running;

    ApplicationInfo(boolean running) {
        this.running = running;
    }

    public boolean isRunning() {
        return running;
    }
}
