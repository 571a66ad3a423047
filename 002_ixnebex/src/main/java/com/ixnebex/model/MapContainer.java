package com.ixnebex.model;

/** The container of a project's maps (the maps folder of the project tree). */
public interface MapContainer
{
}
