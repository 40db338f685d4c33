// Stand-in for the Flutter embedding: the registry of textures that Flutter draws.
package io.flutter.view;

public interface TextureRegistry {
    /** A new surface producer; the int stands for its lifecycle kind. */
    TextureRegistry$SurfaceProducer b(int lifecycle);
}
