/*
 * Shares a progress record through a small memory mapped file. Each flag and the percent take one
 * byte at the index of their ByteLocation ordinal, and the message fills the MESSAGE_LENGTH bytes
 * that start at the Message ordinal. The constructor maps the region and resets the complete flag,
 * the log flag, the percent and the message. It leaves the cancel byte as it is in the file, so a
 * cancel already written there is kept. Every getter and setter reads or writes the mapped buffer
 * directly, with no locking.
 */
package hec.metvue.client;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Shares progress state (cancel, complete, percent and a message) through
 * a memory mapped file.
 * 
 */
public class ProgressMappedFile
    {
    /**
     * Ordinals are byte offsets: Cancel 0, Complete 1, AddMessageToLog 2, Percent 3, and the
     * message from 4; reordering the constants moves the layout.
     */
    enum ByteLocation
        {
        Cancel,   //Boolean 0 or 1
        Complete, //Boolean 0 or 1
        AddMessageToLog,  //Boolean 0 or 1
        Percent,  //0-100
        Message   //byte array of MESSAGE_LENGTH length
        }

    private final RandomAccessFile file;
    private final FileChannel channel;
    private final MappedByteBuffer buffer;
    private final String filename;
    
    private static final int MESSAGE_LENGTH = 140;
    
    public ProgressMappedFile(String filename) throws FileNotFoundException, IOException
        {
        this.filename = filename;
        file = new RandomAccessFile(filename, "rw");
        channel = file.getChannel();
        // Maps 5 + 140 = 145 bytes, enough for the four one-byte fields and the message; a shorter
        // file grows to this size.
        buffer = channel.map(FileChannel.MapMode.READ_WRITE, 0, ByteLocation.values().length + MESSAGE_LENGTH);
        setComplete(false);
        setAddMessageToLog(false);
        setPercentComplete(0);
        setMessage("");
        }
     
    public String getFilename()
        {
        return filename;
        }
    
    public void setAddMessageToLog( boolean add ) throws IOException
        {
        writeByte(ByteLocation.AddMessageToLog.ordinal(), (byte)( add ? 1 : 0 ));
        }
    
    public boolean isAddMessageToLog() throws IOException
        {
        return readByte(ByteLocation.AddMessageToLog.ordinal()) == 1;
        }
        
    public void setCanceled( boolean canceled ) throws IOException
        {
        writeByte(ByteLocation.Cancel.ordinal(), (byte)( canceled ? 1 : 0 ));
        }
        
    public boolean isCanceled() throws IOException
        {
        return readByte(ByteLocation.Cancel.ordinal()) == 1; 
        }
        
    public void setComplete( boolean complete ) throws IOException
        {
        writeByte(ByteLocation.Complete.ordinal(), (byte)( complete ? 1 : 0 ));
        }
        
    public boolean isComplete() throws IOException
        {
        return readByte(ByteLocation.Complete.ordinal()) == 1;
        }
        
    public void setPercentComplete( int percent ) throws IOException
        {
        // Cast to a byte, so values 0-100 round-trip but values above 127 read back negative.
        writeByte(ByteLocation.Percent.ordinal(), (byte)percent);
        }
        
    public int getPercentComplete() throws IOException
        {
        return readByte(ByteLocation.Percent.ordinal());
        }
    
    public void setMessage( String message ) throws IOException
        {
        
        // Uses the platform charset; bytes past 140 are dropped and the rest is padded with zeros,
        // so an older, longer message is fully overwritten.
        byte[] bytes = message.getBytes();
        
        for (int i = 0; i < MESSAGE_LENGTH; i++)
            if (i < bytes.length)   
                writeByte(ByteLocation.Message.ordinal() + i, bytes[i]);
            else  
                writeByte(ByteLocation.Message.ordinal() + i, (byte)0);
        }
        
    public String getMessage() throws IOException
        {
        byte[] bytes = new byte[MESSAGE_LENGTH];
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = readByte(ByteLocation.Message.ordinal() + i);
        
        // All 140 bytes are decoded, so the zero padding is part of the returned string.
        return new String(bytes);
        }
    
    private byte readByte(int index) throws IOException  
        {
        byte b = buffer.get(index);
        
        return b;
        }
    
    private void writeByte(int index, byte b) throws IOException
        {
        buffer.put(index, b);
        }
    }
