// Stand-in for Goety's IWindPowered: only what the mod uses.
package com.Polarice3.Goety.api.blocks.entities;

/** A block entity that wind spells can power. */
public interface IWindPowered {
    void activate(int power);
}
