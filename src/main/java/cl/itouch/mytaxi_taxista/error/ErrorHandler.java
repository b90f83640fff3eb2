/*
 * Keeps one process-wide error code in a static field: setLastError overwrites it and getLastError
 * reads it back, with no history. The code constants are package-private, and several share their
 * numbers with ViewsHelper's status codes.
 */
package cl.itouch.mytaxi_taxista.error;

public class ErrorHandler {
	
	/**
	 * Starts at 0, equal to NoError, until setLastError is called.
	 */
	private static int LastError;
	static final int NoError=0;
	static final int ConnectionError=1;
	static final int JsonProblem=2;
	static final int JsonEmpty=3;
	static final int JsonNotInterpreted=11;
	
	static final int unknownError=100;
	static final int DifferentPass=101;
	static final int AllFieldsEmpty=102;
	static final int SomeFieldsEmpty=103;
	static final int JsonParserError=300;
	
	public static int getLastError(){
		return LastError;
	}
	
	public static void setLastError(int Error){
		LastError=Error;
	}
	
}
