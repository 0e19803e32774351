// Stand-in for Goety's ClientEvents: only what the mod uses.
package com.Polarice3.Goety.client.events;

import com.Polarice3.Goety.utils.MobUtil;

import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;

/** Goety's client-side event handlers. */
public class ClientEvents {
    /** A player casting a spell moves at a fifth of its speed. */
    public static void updateInputEvent(MovementInputUpdateEvent event) {
        if (MobUtil.isSpellCasting(event.getEntity())) {
            event.getInput().leftImpulse *= 0.2F;
            event.getInput().forwardImpulse *= 0.2F;
        }
    }
}
