/*
 * Thrown by IniFile.read, with the failing line number as its message.
 */
package mellatix.tango.newca.main;

class IniCorruptedException extends Exception {
	public IniCorruptedException() {
		super();
	}
	public IniCorruptedException(String s) {
		super(s);
	}
}
