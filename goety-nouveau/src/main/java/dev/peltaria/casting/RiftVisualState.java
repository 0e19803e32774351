package dev.peltaria.casting;

/** Visual phase of a rift. */
public interface RiftVisualState {
    int NATIVE = 0;
    int ACTIVE = 1;
    int CLOSING = 2;

    /**
     * Returns one of NATIVE, ACTIVE or CLOSING.
     */
    int peltaRia$visualPhase();

    void peltaRia$visualPhase(int phase);
}
