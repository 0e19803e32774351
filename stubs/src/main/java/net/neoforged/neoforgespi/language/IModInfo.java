// Stand-in for NeoForge's IModInfo: only what the mod uses.
package net.neoforged.neoforgespi.language;

import org.apache.maven.artifact.versioning.ArtifactVersion;

/** Metadata of a loaded mod. */
public interface IModInfo {
    ArtifactVersion getVersion();
}
