/*
 * Packs the captured arguments of eight no-argument action handlers into one Function0. Five
 * constructors each fix one kind (1 to 5). The generic constructor takes the kind as its last
 * argument, and it is the only way to reach branches 0, 6 and the default. Each constructor fills
 * the shared slots in its own mapping, and invoke() reverses that mapping with casts for the
 * chosen kind. A change to either side needs the matching change on the other.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import com.elvaria.jalderel.nav.ZhujNav;
import com.elvaria.jalderel.ui.PermissionPurposeGate;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

import app.model.Project;

public final class DispatchSupplier implements Function0 {
    // Selects the callback that invoke() forwards to.
    public final int _kind;
    /**
     * Shared slot whose content type depends on the kind: for example an AiReview, a Project, an
     * ArrayList or a Function0.
     */
    public final Object _subject;
    public final Object _handle;
    public final MutableState _state1;
    public final MutableState _state2;
    public final MutableState _state3;
    public final MutableState _state4;
    public final Object _extra;
    public final Object _other;

    /**
     * Kind 1: the String goes to _other, the ZhujNav to _handle, and the fifth state to _extra.
     */
    public DispatchSupplier(final AiReview p1, final String p2, final ZhujNav p3, final MutableState p4, final MutableState p5, final MutableState p6, final MutableState p7, final MutableState p8) {
        super();
        this._kind = 1;
        this._subject = p1;
        this._other = p2;
        this._handle = p3;
        this._state1 = p4;
        this._state2 = p5;
        this._state3 = p6;
        this._state4 = p7;
        this._extra = p8;
    }

    /**
     * Kind 3: the ZhujNav goes to _handle, and the last two states go to _extra and then _other.
     */
    public DispatchSupplier(final Project p1, final ZhujNav p2, final MutableState p3, final MutableState p4, final MutableState p5, final MutableState p6, final MutableState p7, final MutableState p8) {
        super();
        this._kind = 3;
        this._subject = p1;
        this._handle = p2;
        this._state1 = p3;
        this._state2 = p4;
        this._state3 = p5;
        this._state4 = p6;
        this._extra = p7;
        this._other = p8;
    }

    /**
     * Kind 4: the ld.b0_2 goes to _extra, the String to _other, the Function0 to _subject and the
     * ZhujNav to _handle. The states p2, p4, p5 and p6 fill _state1 to _state4.
     */
    public DispatchSupplier(final ld.b0_2 p1, final MutableState p2, final String p3, final MutableState p4, final MutableState p5, final MutableState p6, final Function0 p7, final ZhujNav p8) {
        super();
        this._kind = 4;
        this._extra = p1;
        this._state1 = p2;
        this._other = p3;
        this._state2 = p4;
        this._state3 = p5;
        this._state4 = p6;
        this._subject = p7;
        this._handle = p8;
    }

    /**
     * Kind 5: the two ArrayLists go to _subject and _other, and the MutableIntState goes to
     * _handle, even though it sits between the states in the parameter list.
     */
    public DispatchSupplier(final ArrayList p1, final ArrayList p2, final MutableState p3, final MutableState p4, final MutableIntState p5, final MutableState p6, final MutableState p7, final MutableState p8) {
        super();
        this._kind = 5;
        this._subject = p1;
        this._other = p2;
        this._state1 = p3;
        this._state2 = p4;
        this._handle = p5;
        this._state3 = p6;
        this._state4 = p7;
        this._extra = p8;
    }

    /**
     * Generic form: slots are filled in parameter order, so _other gets p7 and _handle gets p8.
     * Branches 0 and 6 cast _handle to MutableIntState, so the eighth argument must be one for
     * those kinds. _subject must be a Function0 for kind 0, a ZhujNav for kind 6, and an ld.b0_2
     * otherwise.
     */
    public DispatchSupplier(final Object p1, final MutableState p2, final MutableState p3, final MutableState p4, final MutableState p5, final MutableState p6, final MutableState p7, final MutableState p8, final int p9) {
        super();
        this._kind = p9;
        this._subject = p1;
        this._state1 = p2;
        this._state2 = p3;
        this._state3 = p4;
        this._state4 = p5;
        this._extra = p6;
        this._other = p7;
        this._handle = p8;
    }

    /**
     * Kind 2: here the ZhujNav goes to _other, not _handle, and the MutableIntState goes to
     * _handle.
     */
    public DispatchSupplier(final PermissionPurposeGate p1, final ZhujNav p2, final MutableState p3, final MutableState p4, final MutableState p5, final MutableState p6, final MutableState p7, final MutableIntState p8) {
        super();
        this._kind = 2;
        this._subject = p1;
        this._other = p2;
        this._state1 = p3;
        this._state2 = p4;
        this._state3 = p5;
        this._state4 = p6;
        this._extra = p7;
        this._handle = p8;
    }

    @Override
    public final Object invoke() {
        switch (_kind) {
            case 0 :
                return AccountPagesKt$ZhujAiChat$4$3.handleAiChatAction((Function0) _subject, _state1, _state2, _state3, _state4, (MutableState) _extra, (MutableState) _other, (MutableIntState) _handle);
            case 1 :
                return LogPagesKt$ZhujAiLog$4$1$2$3$1$1$10$1.onAiReviewClick((AiReview) _subject, (String) _other, (ZhujNav) _handle, _state1, _state2, _state3, _state4, (MutableState) _extra);
            case 2 :
                return ProjectPagesKt$ZhujLogFormat$4$13.onLogFormatClick((PermissionPurposeGate) _subject, (ZhujNav) _other, _state1, _state2, _state3, _state4, (MutableState) _extra, (MutableIntState) _handle);
            case 3 :
                return ProjectPagesKt$ZhujProjectOverview$6$2.onProjectOverviewClick((Project) _subject, (ZhujNav) _handle, _state1, _state2, _state3, _state4, (MutableState) _extra, (MutableState) _other);
            case 4 :
                return TeamPagesKt$ZhujTeamDetail$3$10.onTeamDetailAction((ld.b0_2) _extra, _state1, (String) _other, _state2, _state3, _state4, (Function0) _subject, (ZhujNav) _handle);
            case 5 :
                return AccountPagesKt.buildCloudTrash((ArrayList) _subject, (ArrayList) _other, _state1, _state2, (MutableIntState) _handle, _state3, _state4, (MutableState) _extra);
            case 6 :
                return AccountPagesKt.supportLayout((ZhujNav) _subject, _state1, _state2, _state3, _state4, (MutableState) _extra, (MutableState) _other, (MutableIntState) _handle);
            default :
                // Kind 7, any larger kind and any negative kind reach startUpload, which needs an
                // ld.b0_2 in _subject.
                return AiTemplatePagesKt.startUpload((ld.b0_2) _subject, _state1, _state2, _state3, _state4, (MutableState) _extra, (MutableState) _other, (MutableState) _handle);
        }
    }
}
