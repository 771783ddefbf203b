package it.ixnenex.sgtv.amazonbidding;

public final class R {
    private R() {
    }
}
