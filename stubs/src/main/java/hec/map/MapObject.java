package hec.map;
public class MapObject {}
