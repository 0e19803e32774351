/*
 * Builds and holds the per-cast Goety binding: a State carries the glyph, caster, a wand copy
 * loaded with the focus, the current spell and its stats, and a thread-local scope publishes it to
 * code running inside a cast. scoped installs a state for one action and restores the outer one
 * afterwards, and geometry adds the frame's native geometry when the spell is a Goety Spell.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.api.magic.ISpell;
import com.Polarice3.Goety.common.items.handler.SoulUsingItemHandler;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.WandUtil;

import dev.arsconflux.api.context.CastContext;
import dev.arsconflux.api.projectile.CarrierRegistry;
import dev.peltaria.glyph.NativeFocusGlyph;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Per-invocation Goety binding, held in a thread-local scope that restores the outer one on exit.
 */
public final class NativeFocusScope {
    private NativeFocusScope() {
    }

    /**
     * Mutable per-cast record; spell and stats are replaced during a cast, and shots mirrors the
     * number of results emitted.
     */
    public static final class State {
        public final NativeFocusGlyph glyph;
        public final LivingEntity caster;
        public final ItemStack wand;
        public final ItemStack focus;
        public ISpell spell;
        public SpellStat stats;
        public int shots;

        public State(NativeFocusGlyph glyph, LivingEntity caster) {
            this.glyph = glyph;
            this.caster = caster;
            this.spell = glyph.spell();
            ItemStack equipped = WandUtil.findWand(caster);
            // Copying keeps the player's own wand untouched; without a held wand a new dark wand
            // stack is used.
            this.wand = equipped.isEmpty()
                ? new ItemStack(BuiltInRegistries.ITEM.get(CarrierRegistry.id("goety:dark_wand")))
                : equipped.copy();
            ItemStack existing = equipped.isEmpty() ? ItemStack.EMPTY : IWand.getFocus(equipped);
            // The equipped focus is reused, as a copy, only when it is the glyph's source item;
            // otherwise the glyph's source stack is used.
            this.focus = !existing.isEmpty() && existing.is(glyph.source().getItem())
                ? existing.copy() : glyph.source();
            if (!wand.isEmpty()) {
                // Replace the wand copy's contents with this focus.
                SoulUsingItemHandler contents = SoulUsingItemHandler.get(wand);
                // The focus is copied again on insert, so the wand's contents and state.focus are
                // separate stacks.
                contents.extractItem();
                contents.insertItem(focus.copy());
            }
        }
    }

    private static final ThreadLocal<State> CURRENT = new ThreadLocal<>();

    public static SpellStat stats(State state) {
        SpellStat s = state.stats;
        // Returns a fresh SpellStat with the six values, so a spell changing the object it gets
        // leaves state.stats as it was.
        return new SpellStat(s.getPotency(), s.getDuration(), s.getRange(),
            s.getRadius(), s.getBurning(), s.getVelocity());
    }

    /** Active scope for this caster on this thread; null when there is none or it belongs to another caster. */
    public static State current(LivingEntity caster) {
        State state = CURRENT.get();
        // Matches the caster by identity, not by equality.
        return state != null && state.caster == caster ? state : null;
    }

    public static <T> T scoped(State state, Supplier<T> action) {
        State before = CURRENT.get();
        CURRENT.set(state);
        try {
            return action.get();
        } finally {
            // Nested scopes restore the outer state; the outermost one removes the thread-local
            // entry.
            if (before == null) {
                CURRENT.remove();
            } else {
                CURRENT.set(before);
            }
        }
    }

    /**
     * Runs the action in the state's scope, and under the frame's geometry when the spell is a
     * Goety {@link Spell}.
     */
    public static <T> T geometry(State state, CastContext frame, Supplier<T> action) {
        // The spell is checked at each call, so a spell swapped by an event changes whether
        // geometry applies.
        return scoped(state, () ->
            state.spell instanceof Spell spell
                ? GoetyNativeGeometry.scoped(
                    new GoetyNativeGeometry.View(frame, state.caster, spell), action)
                : action.get());
    }
}
