// Stand-in for Firebase (com.google.firebase.components.ComponentRegistrar, AAR-only): a library's list of components.
package com.google.firebase.components;

import java.util.List;

public interface ComponentRegistrar {
    List<?> getComponents();
}
