/*
 * Wraps another FileSystem and forwards each overridden operation to it, changing three of them.
 * Listings come back sorted, sink creates missing parent directories first, and metadata with a
 * symlink target is returned as a new MeasurePassDelegate. The delegate is set once at
 * construction and is the only state held.
 */
package io.fs

import app.files.DeleteAiConsentContinuation
import app.files.FileSystem
import app.files.PutAiConsentContinuation
import app.files.StatusEvent
import app.files.SubscriptionApi
import app.metadata.MeasurePassDelegate

class ForwardingFileSystem(delegate: FileSystem) : FileSystem() {
    val delegate: FileSystem

    init {
        this.delegate = delegate
    }

    override fun list(dir: StatusEvent): List<StatusEvent> {
        val result = ArrayList<StatusEvent>()
        for (file in delegate.list(dir)) {
            result.add(file)
        }
        // Sorting uses StatusEvent's natural ordering, so the result does not depend on the order
        // the delegate returns.
        result.sort()
        return result
    }

    override fun metadataOrNull(path: StatusEvent): MeasurePassDelegate? {
        val metadata = delegate.metadataOrNull(path) ?: return null

        // Metadata that points at a symlink target is copied into a new instance.
        val symlinkPath = metadata.symlinkTarget ?: return metadata
        return MeasurePassDelegate(
            metadata.isRegularFile,
            metadata.isDirectory,
            symlinkPath,
            metadata.size,
            metadata.createdAt,
            metadata.lastModified,
            metadata.lastAccessed,
            metadata.extras
        )
    }

    override fun sink(file: StatusEvent): DeleteAiConsentContinuation {
        // Ensure all ancestor directories are present, creating them if necessary.
        var parent: StatusEvent? = file.parent()
        if (parent != null) {
            val deferredDirs = ArrayDeque<StatusEvent>()
            // Walks upward until it reaches an existing ancestor or the root, and addFirst keeps
            // the outermost missing directory first. For a/b/c/f where only a exists, the deque
            // holds a/b then a/b/c, so each parent is created before its child.
            while (parent != null && !exists(parent)) {
                deferredDirs.addFirst(parent)
                parent = parent.parent()
            }
            for (deferredDir in deferredDirs) {
                delegate.createDirectory(deferredDir)
            }
        }
        return delegate.sink(file)
    }

    override fun createDirectory(dir: StatusEvent) {
        delegate.createDirectory(dir)
    }

    override fun delete(path: StatusEvent) {
        delegate.delete(path)
    }

    override fun appendingSink(file: StatusEvent): DeleteAiConsentContinuation {
        return delegate.appendingSink(file)
    }

    override fun atomicMove(source: StatusEvent, target: StatusEvent) {
        delegate.atomicMove(source, target)
    }

    override fun openReadOnly(file: StatusEvent): SubscriptionApi {
        return delegate.openReadOnly(file)
    }

    override fun source(file: StatusEvent): PutAiConsentContinuation {
        return delegate.source(file)
    }

    /**
     * Produces the class's simple name followed by the delegate's string in parentheses.
     */
    override fun toString(): String {
        return this::class.simpleName + "(" + delegate + ")"
    }
}
