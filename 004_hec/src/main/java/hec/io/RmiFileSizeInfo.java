package hec.io;

import java.io.Serializable;

/** What the file server tells of a file's size; RmiFileInfo adds its name, path and lockers. */
public class RmiFileSizeInfo implements Serializable {
}
