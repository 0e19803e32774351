// Replacement for Ars Conflux's ExecutionSession: only what the mod uses.
package dev.arsconflux.api.execution;

import dev.arsconflux.api.context.CastContext;

import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** A cast that lives for up to a number of world ticks, run by its driver and billed per activation. */
public final class ExecutionSession<T> {
    /** Why a session ended. */
    public enum EndReason { COMPLETED, DENIED, EXPIRED, INVALID, FAILED }

    private final UUID id = UUID.randomUUID();
    private final ServerLevel world;
    private final CastContext frame;
    private final T snapshot;
    private final ExecutionDriver<T> driver;
    private final Consumer<HitResult> onImpact;
    private final BooleanSupplier running;
    private final ExecutionScope scope;
    private int remaining;
    private Predicate<BooleanSupplier> billing;
    private boolean repeated;
    private boolean billed;
    private boolean closed;

    /**
     * Capacity is the lifetime in world ticks. onImpact runs for each {@link #impact}; running is
     * checked before the start and every tick, and false ends the session as INVALID.
     */
    public ExecutionSession(ServerLevel world, CastContext frame, T snapshot, int capacity,
                            ExecutionDriver<T> driver, Consumer<HitResult> onImpact, BooleanSupplier running,
                            ExecutionScope scope) {
        this.world = world;
        this.frame = frame;
        this.snapshot = snapshot;
        this.remaining = capacity;
        this.driver = driver;
        this.onImpact = onImpact;
        this.running = running;
        this.scope = scope;
    }

    /**
     * Activations pay through biller: every one when repeated; otherwise the start is the one paid
     * activation, so a session that cannot pay does not start.
     */
    public ExecutionSession<T> billing(Predicate<BooleanSupplier> biller, boolean repeated) {
        this.billing = biller;
        this.repeated = repeated;
        return this;
    }

    /** Runs the action, through the biller when it is due; false when refused or not fired. */
    public boolean activate(BooleanSupplier action) {
        if (closed) return false;
        if (billing == null || billed && !repeated) return action.getAsBoolean();
        boolean paid = billing.test(action);
        billed |= paid;
        return paid;
    }

    /** Runs the session's impact for a hit, in its frame turned to the driver's incoming direction. */
    public void impact(HitResult hit) {
        Vec3 direction = driver.incomingDirection();
        scope.run(direction == null ? frame : frame.withIncomingDirection(direction), () -> onImpact.accept(hit));
    }

    /** Closes the session once; later calls do nothing. */
    public void finish(EndReason reason) {
        if (closed) return;
        closed = true;
        scope.run(frame, () -> driver.close(this, reason));
    }

    public UUID id() { return id; }

    public ServerLevel world() { return world; }

    public LivingEntity caster() { return frame.caster(); }

    public T snapshot() { return snapshot; }

    public int remainingTicks() { return remaining; }

    boolean closed() { return closed; }

    boolean occupies() {
        return !closed && driver.occupiesCaster();
    }

    boolean begin() {
        if (!running.getAsBoolean()) return false;
        if (step(() -> billing != null && !repeated ? activate(() -> driver.start(this)) : driver.start(this))) return true;
        finish(EndReason.FAILED);
        return false;
    }

    void tick() {
        if (!running.getAsBoolean()) finish(EndReason.INVALID);
        else if (step(() -> driver.tick(this))) finish(EndReason.COMPLETED);
        else if (--remaining <= 0) finish(EndReason.EXPIRED);
    }

    private boolean step(BooleanSupplier call) {
        boolean[] result = {false};
        scope.run(frame, () -> result[0] = call.getAsBoolean());
        return result[0];
    }
}
