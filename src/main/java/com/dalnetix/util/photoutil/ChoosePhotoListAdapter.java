package com.dalnetix.util.photoutil;

/**
 * The list adapter of chosen photos. Mine_Activity only declares a field of this type and never
 * creates one, so it has no members.
 */
public class ChoosePhotoListAdapter {
}
