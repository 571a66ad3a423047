package hec.metvue.util.edit;

/**
 * The kinds of edit on a TinEditor's stack.
 */
public enum TinEditor$EditAction {
    AddPoints, ChangePointStatus, MovePoint, DeletePoints, SetPointsZValues, ScaleTinZValues, ScalePointsZValues,
    ScalePointsZValuesWithZero, AddConstantZValueToTin, AddConstantZValueToPoints, CalibrateImage,
    TranslateTinOnXYPlane, RotateTinOnXYPlane, ScaleTinOnXYPlane
}
