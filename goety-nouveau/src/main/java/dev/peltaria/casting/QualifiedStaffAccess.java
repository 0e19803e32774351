package dev.peltaria.casting;

import dev.peltaria.api.StaffQualifications;

/** A staff stack's in-memory qualification, added to item stacks by QualifiedStaffStackMixin. */
public interface QualifiedStaffAccess {
    StaffQualifications.Qualification peltaRia$qualification();

    void peltaRia$qualification(StaffQualifications.Qualification qualification);
}
