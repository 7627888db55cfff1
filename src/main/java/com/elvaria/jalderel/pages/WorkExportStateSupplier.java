/*
 * Holds seven Compose states for a form and runs one of two actions on them with no argument. The
 * two constructors take the same states in different orders and fix kind: 0 for the month export
 * runExport and 1 for confirmLogFilter. Which constructor a caller uses therefore decides the
 * action. invoke only reads the stored states and passes them on.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class WorkExportStateSupplier implements Function0 {
    public final MutableState nameState;
    public final MutableState emailState;
    public final MutableState phoneState;
    public final MutableIntState countState;
    public final MutableState flagState;
    public final MutableState filterState;
    public final MutableState sortState;
    /**
     * Set only by the constructors, always to 0 or 1.
     */
    public final int kind;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                WorkExportStateSupplier supplier = this;
                MutableState name = supplier.nameState;
                MutableState email = supplier.emailState;
                MutableState phone = supplier.phoneState;
                MutableState sort = supplier.sortState;
                MutableIntState count = supplier.countState;
                // Both targets take the states in the same order: name, email, phone, count, flag,
                // filter, sort.
                return WorkPagesKt$ZhujMonthExport$3$1$2$1$1.runExport(name, email, phone, count, supplier.flagState, supplier.filterState, sort);
            }
        }
        // Reached for kind 1.
        WorkExportStateSupplier supplier = this;
        MutableState name = supplier.nameState;
        MutableState email = supplier.emailState;
        MutableState phone = supplier.phoneState;
        MutableIntState count = supplier.countState;
        MutableState flag = supplier.flagState;
        MutableState filter = supplier.filterState;
        MutableState sort = supplier.sortState;
        return LogPagesKt.confirmLogFilter(name, email, phone, count, flag, filter, sort);
    }

    /**
     * Kind 1 constructor; countState comes fourth, between phoneState and flagState.
     */
    public WorkExportStateSupplier(MutableState nameState, MutableState emailState, MutableState phoneState, MutableIntState countState, MutableState flagState, MutableState filterState, MutableState sortState) {
        this.kind = 1;
        this.nameState = nameState;
        this.emailState = emailState;
        this.phoneState = phoneState;
        this.countState = countState;
        this.flagState = flagState;
        this.filterState = filterState;
        this.sortState = sortState;
    }

    /**
     * Kind 0 constructor; countState comes last. That position is the only signature difference
     * from the kind 1 constructor, and it is what lets overload resolution tell them apart.
     */
    public WorkExportStateSupplier(MutableState nameState, MutableState emailState, MutableState phoneState, MutableState flagState, MutableState filterState, MutableState sortState, MutableIntState countState) {
        this.kind = 0;
        this.nameState = nameState;
        this.emailState = emailState;
        this.phoneState = phoneState;
        this.flagState = flagState;
        this.filterState = filterState;
        this.sortState = sortState;
        this.countState = countState;
    }
}
