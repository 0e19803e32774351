// Replacement for Ars Conflux's ActiveCasts: only what the mod uses.
package dev.arsconflux.api.casting;

import com.hollingsworth.arsnouveau.api.spell.AbstractSpellPart;
import com.hollingsworth.arsnouveau.api.spell.SpellContext;
import com.hollingsworth.arsnouveau.api.spell.SpellResolver;

import dev.arsconflux.api.glyph.TriggerPaidGlyph;
import dev.arsconflux.api.projectile.CarrierRegistry;
import dev.arsconflux.api.resource.ResourceAccount;
import dev.arsconflux.api.resource.ResourceCharge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/** Runs each server-side Ars cast through its spell's providers: refusal, chant, cost check, cast, release. */
public final class ActiveCasts {
    private static final Map<ResourceLocation, ActiveCastProvider> PROVIDERS = new LinkedHashMap<>();
    private static final Map<SpellContext, ActiveCastPolicy> POLICIES = new WeakHashMap<>();
    private static final Map<LivingEntity, Chant> CHANTS = new LinkedHashMap<>();

    static {
        SpellResolver.CAST_INTERCEPTORS.add(ActiveCasts::cast);
        NeoForge.EVENT_BUS.addListener(LevelTickEvent.Post.class, ActiveCasts::tick);
    }

    private ActiveCasts() {}

    public static void register(ResourceLocation id, ActiveCastProvider provider) {
        PROVIDERS.put(id, provider);
    }

    /** Cooldowns are server state: they apply to casters in a server level. */
    public static boolean cooldownsEnabled(LivingEntity caster) {
        return caster != null && !caster.level().isClientSide;
    }

    static ActiveCastPolicy policy(SpellContext context) {
        return POLICIES.getOrDefault(context, new ActiveCastPolicy(false));
    }

    /** Ars' cast joint: takes over every server-side cast; a caster already chanting casts nothing. */
    private static boolean cast(SpellResolver resolver) {
        LivingEntity caster = resolver.spellContext.getCaster();
        if (caster == null || caster.level().isClientSide) return false;
        if (CHANTS.containsKey(caster)) return true;
        Chant chant = new Chant(resolver, new ActiveCastRequest(caster, resolver.spell));
        for (ActiveCastProvider provider : chant.providers) {
            if (!provider.allowed(chant.request)) {
                CastRejection rejection = provider.rejection(chant.request);
                tell(caster, rejection == null ? null : rejection.message());
                return true;
            }
        }
        if (chant.duration <= 0) {
            chant.release();
        } else if (affordable(resolver)) {
            CHANTS.put(caster, chant);
            chant.progress(chant.duration);
        } else {
            tell(caster, Component.translatable("arsconflux.cast.cost"));
        }
        return true;
    }

    private static void tick(LevelTickEvent.Post event) {
        for (Chant chant : List.copyOf(CHANTS.values())) {
            LivingEntity caster = chant.request.caster();
            if (caster.level() != event.getLevel()) continue;
            boolean stopped = !caster.isAlive() || caster.isRemoved();
            if (stopped || --chant.remaining <= 0) {
                CHANTS.remove(caster);
                chant.progress(0);
                if (!stopped) chant.release();
            } else if (chant.remaining % 20 == 0) {
                chant.progress(chant.remaining);
            }
        }
    }

    /** Whether every pool can pay, together, the first charges of the spell's paid glyphs. */
    private static boolean affordable(SpellResolver resolver) {
        List<ResourceCharge> charges = new ArrayList<>();
        charges.add(CarrierRegistry.initialCharge(resolver));
        List<AbstractSpellPart> recipe = resolver.spell.recipe;
        for (int i = 0; i < recipe.size(); i++) {
            if (recipe.get(i) instanceof TriggerPaidGlyph paid) {
                charges.add(paid.firstCharge(resolver.spellContext,
                        resolver.spell.getAugments(i, resolver.spellContext.getCaster())));
            }
        }
        Map<Object, Integer> totals = new HashMap<>();
        Map<Object, ResourceAccount> accounts = new HashMap<>();
        for (ResourceCharge charge : charges) {
            if (charge == null || charge.amount() <= 0 || charge.account().free()) continue;
            Object pool = charge.account().reservationKey();
            totals.merge(pool, charge.amount(), (a, b) -> (int) Math.min(Integer.MAX_VALUE, (long) a + b));
            accounts.putIfAbsent(pool, charge.account());
        }
        return totals.entrySet().stream().allMatch(total -> accounts.get(total.getKey()).canSpend(total.getValue()));
    }

    private static void tell(LivingEntity caster, Component message) {
        if (caster instanceof Player player && message != null) player.displayClientMessage(message, true);
    }

    /** One cast waiting for its chant. */
    private static final class Chant {
        private final SpellResolver resolver;
        private final ActiveCastRequest request;
        private final List<ActiveCastProvider> providers;
        private final UUID token = UUID.randomUUID();
        private final boolean chanting;
        private final int duration;
        private int remaining;

        private Chant(SpellResolver resolver, ActiveCastRequest request) {
            this.resolver = resolver;
            this.request = request;
            this.providers = PROVIDERS.values().stream().filter(provider -> provider.supports(request.spell())).toList();
            List<ActiveCastProvider> chanters = providers.stream().filter(p -> p.chantingEnabled(request)).toList();
            this.chanting = !chanters.isEmpty();
            this.duration = chanters.stream().flatMap(p -> p.chantTicks(request).stream()).mapToInt(Integer::intValue).sum();
            this.remaining = duration;
        }

        private void progress(int left) {
            providers.forEach(provider -> provider.chantProgress(request, token, duration, left));
        }

        /** Casts the spell if its first charges can still be paid, then tells the providers. */
        private void release() {
            if (!affordable(resolver)) {
                tell(request.caster(), Component.translatable("arsconflux.cast.cost"));
                return;
            }
            POLICIES.put(resolver.spellContext, new ActiveCastPolicy(chanting));
            resolver.castForm(resolver.spellContext.getLevel());
            providers.forEach(provider -> provider.released(request, List.of(request.spell())));
        }
    }
}
