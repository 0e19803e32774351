/*
 * Exposes a Goety focus as an Ars Nouveau effect glyph. The constructor registers the glyph's
 * ability tags, its Amplify and Dampen augments and the Manipulation school; after that the
 * instance holds only the focus id and the focus item. The glyph's own costs stay at zero, and
 * firstCharge gets the price from NativeFocusCasts.quote. On resolve it builds a CastContext from
 * the spell context and requires the hit entity to be that frame's caster. It then binds the frame
 * to the spell context and starts the cast scoped to the frame.
 */
package dev.peltaria.glyph;

import com.Polarice3.Goety.api.items.magic.IFocus;
import com.Polarice3.Goety.api.magic.ISpell;
import com.hollingsworth.arsnouveau.api.spell.AbstractAugment;
import com.hollingsworth.arsnouveau.api.spell.AbstractEffect;
import com.hollingsworth.arsnouveau.api.spell.SpellContext;
import com.hollingsworth.arsnouveau.api.spell.SpellResolver;
import com.hollingsworth.arsnouveau.api.spell.SpellSchools;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;
import com.hollingsworth.arsnouveau.api.spell.SpellTier;
import com.hollingsworth.arsnouveau.common.items.Glyph;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentAmplify;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentDampen;

import dev.arsconflux.api.context.CastContext;
import dev.arsconflux.api.context.CastContexts;
import dev.arsconflux.api.glyph.AbilityTags;
import dev.arsconflux.api.glyph.GlyphAbilities;
import dev.arsconflux.api.glyph.TriggerPaidGlyph;
import dev.arsconflux.api.resource.ResourceCharge;
import dev.peltaria.casting.NativeFocusCasts;
import dev.peltaria.compat.NativeFocusIndex;
import dev.peltaria.platform.GoetyConfig;
import dev.peltaria.platform.NativeFocusPlatform;

import java.util.List;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * A glyph that casts a Goety focus on its caster. The glyph itself costs {@code 0}; the
 * charge for a cast is quoted by {@link NativeFocusCasts#quote} through {@link #firstCharge}.
 * <p>
 * It carries only the focus id and a source item; {@link #spell()} resolves the spell from the
 * source item on every call instead of caching it.
 */
public final class NativeFocusGlyph extends AbstractEffect implements TriggerPaidGlyph {
    /**
     * Goety focus id; it is also passed to the superclass as the glyph's name and used to look up
     * the per-focus config switch.
     */
    private final ResourceLocation focus;
    /**
     * Focus item; spell() casts it to IFocus, so it must be an IFocus item.
     */
    private final Item source;

    public NativeFocusGlyph(ResourceLocation focus, Item source) {
        // The registry id is derived from the focus id through NativeFocusIndex, so each focus
        // gets its own glyph; focus must be non-null here because toString() is called on it.
        super(NativeFocusIndex.id(focus), focus.toString());
        this.focus = focus;
        this.source = source;
        // A caster-bound utility effect, usable by players only.
        GlyphAbilities.declare(getRegistryName(),
                Set.of(AbilityTags.UTILITY,
                        AbilityTags.SELF,
                        AbilityTags.PLAYER_ONLY));
        compatibleAugments.addAll(Set.of(AugmentAmplify.INSTANCE, AugmentDampen.INSTANCE));
        spellSchools.add(SpellSchools.MANIPULATION);
        // Both directions are set: the glyph names its school and the school lists the glyph.
        SpellSchools.MANIPULATION.addSpellPart(this);
    }

    /** The Goety focus this glyph casts. */
    public ResourceLocation focusId() {
        return focus;
    }

    /** An {@code IFocus} item whose {@code getSpell()} is the wrapped focus. */
    public ItemStack source() {
        // Builds a new default stack on each call, so callers may modify it.
        return source.getDefaultInstance();
    }

    /**
     * The focus's spell, read from the source item on each call.
     */
    public ISpell spell() {
        // Throws ClassCastException if the source item does not implement IFocus.
        return ((IFocus) source).getSpell();
    }

    public int getDefaultManaCost() {
        // The cast is priced through firstCharge, not through the glyph's own mana cost.
        return 0;
    }

    public int getCastingCost() {
        return 0;
    }

    public SpellTier defaultTier() {
        return SpellTier.ONE;
    }

    protected Set<AbstractAugment> getCompatibleAugments() {
        return Set.of();
    }

    @Override
    public boolean isEnabled() {
        // Also honours the per-focus config switch.
        return super.isEnabled() && (focus == null || GoetyConfig.nativeSelfEnabled(focus));
    }

    @Override
    public String getLocalizationKey() {
        // Named after the focus item when there is one.
        return source == null ? super.getLocalizationKey() : source.getDescriptionId();
    }

    public Component getBookDescLang() {
        return Component.translatable("goety_nouveau.native_self.description");
    }

    @Override
    public Glyph getGlyph() {
        // Built on the first call and cached in the inherited glyphItem field; later calls return
        // the same item.
        if (glyphItem == null) {
            glyphItem = NativeFocusPlatform.glyphItem(this);
        }
        return glyphItem;
    }

    public ResourceCharge firstCharge(SpellContext context, List<AbstractAugment> augments) {
        // Hands this glyph, the spell context and the augments to NativeFocusCasts.quote and
        // returns its charge unchanged.
        return NativeFocusCasts.quote(this, context, augments);
    }

    public void onResolve(HitResult hit, Level world, LivingEntity ignored, SpellStats stats,
            SpellContext context, SpellResolver resolver) {
        // Only fires when enabled and when the hit entity is the caster itself.
        CastContext frame = CastContext.of(context, hit, null);
        // The frame is built before this check because the caster comparison reads frame.caster();
        // a hit on any other entity, a block hit or a disabled glyph ends here without casting.
        if (!isEnabled() || !(hit instanceof EntityHitResult ehr)
                || ehr.getEntity() != frame.caster()) {
            return;
        }
        // Bind the frame to the spell context and run the cast inside that frame.
        CastContexts.bind(context, frame);
        // Binding comes first so the spell context already carries the frame when start runs
        // inside the scope.
        CastContexts.scoped(frame, () -> NativeFocusCasts.start(this, frame, stats));
    }
}
