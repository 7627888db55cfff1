/*
 * Represents where login leads next as three singleton classes, App, BindPhone and None, behind
 * one interface, so a route is held as a single value and checked by type or by equals against
 * each INSTANCE.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.internal.StabilityInferred;

public interface LoginRoute {

    @StabilityInferred(parameters = 1)
    public static final class App implements LoginRoute {
        public static final int $stable = 0;
        public static final App INSTANCE = new App();

        private App() {
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Equality is decided by type alone: there are no fields to compare, and the private
            // constructor leaves INSTANCE as the only App.
            if (!(obj instanceof App)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A fixed constant keeps hashCode consistent with equals, since all App values compare
            // equal.
            return -2013109036;
        }

        @Override
        public String toString() {
            // Returns the bare class name, so printed routes read App, BindPhone or None.
            return "App";
        }
    }

    @StabilityInferred(parameters = 1)
    public static final class BindPhone implements LoginRoute {
        public static final int $stable = 0;
        public static final BindPhone INSTANCE = new BindPhone();

        private BindPhone() {
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof BindPhone)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -1092804700;
        }

        @Override
        public String toString() {
            return "BindPhone";
        }
    }

    /**
     * None follows the same pattern; its equals accepts only None, so it never matches App or
     * BindPhone.
     */
    @StabilityInferred(parameters = 1)
    public static final class None implements LoginRoute {
        public static final int $stable = 0;
        public static final None INSTANCE = new None();

        private None() {
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof None)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 2018515685;
        }

        @Override
        public String toString() {
            return "None";
        }
    }
}
