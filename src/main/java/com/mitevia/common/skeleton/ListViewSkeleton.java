package com.mitevia.common.skeleton;

/**
 * Placeholder rows for a loading list. The work list keeps a field of this type and uses no
 * member of it.
 */
public class ListViewSkeleton {
}
