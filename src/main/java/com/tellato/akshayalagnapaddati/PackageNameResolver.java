/*
 * Builds a package-qualified name: the bare package for an empty key, or else the package plus a
 * stored value.
 */
package com.tellato.akshayalagnapaddati;

public final class PackageNameResolver {
    public AstroUtils calc;
    public String name;

    /**
     * A non-empty key needs calc set, or the preference lookup fails; a null key throws at
     * isEmpty.
     */
    public final String qualifiedName(String key) {
        if (key.isEmpty()) {
            return "com.tellato.akshayalagnapaddati";
        }
        return "com.tellato.akshayalagnapaddati." + calc.getSecretPreference(key);
    }
}
