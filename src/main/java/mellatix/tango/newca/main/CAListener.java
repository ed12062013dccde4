package mellatix.tango.newca.main;

public interface CAListener{
	/** process custom information contained in CA messages
	 */
	public void process(int messageID, int len, byte[] data);
}
