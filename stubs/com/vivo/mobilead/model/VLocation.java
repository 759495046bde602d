package com.vivo.mobilead.model;

/**
 * Stand-in for the vivo ad SDK's location value; the app never supplies one.
 */
public class VLocation {
}
