package com.elvaria.jalderel.pages

import app.model.PendingInvite

/** The key the invite pages read as a property: [PendingInvite.getTargetKey]. */
internal val PendingInvite.targetKey: String get() = getTargetKey()
