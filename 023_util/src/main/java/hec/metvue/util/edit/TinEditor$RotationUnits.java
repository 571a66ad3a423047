package hec.metvue.util.edit;

/**
 * The units of a rotation angle given to a TinEditor.
 */
public enum TinEditor$RotationUnits {
    degrees, radians
}
