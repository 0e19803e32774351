// Stand-in for Goety's IFocus: only what the mod uses.
package com.Polarice3.Goety.api.items.magic;

import com.Polarice3.Goety.api.magic.ISpell;

/** A focus item holding one spell. */
public interface IFocus {
    ISpell getSpell();
}
