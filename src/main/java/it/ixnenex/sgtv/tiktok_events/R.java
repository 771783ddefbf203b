package it.ixnenex.sgtv.tiktok_events;

public final class R {

    private R() {
    }
}
