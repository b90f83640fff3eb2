package cl.itouch.mytaxi_taxista.parameters;

public class Parameters {

	/**
	 * Read from the HOSTURL system property as each instance is built, falling back to the
	 * default, so a property set later affects only instances created after it.
	 */
	private final String HOSTURL= System.getProperty("HOSTURL", "http://www.cabservice.example/");
	private final String PATH="taxi/";
    private final String PORT="";
	private final String API="index.php/";
	
	/**
	 * Like HOSTURL, read from the FTP system property at construction, with the default used when
	 * it is unset.
	 */
	private final String FTP=System.getProperty("FTP", "203.0.113.10");
	private final String FTPUser="FTP_USER";
	private final String FTPPass="FTP_PASSWORD";
	private final String FTPPath="/public_html/images_users";
	
	/**
	 * Service paths have no leading slash and end in '/', so callers append ids and other
	 * arguments right after them.
	 */
	private final String LoginService="c_taxista/login_taxista/";
	private final String RegisterService="c_taxista/registrar/";
	private final String PostularService = "c_taxista/postula_a_carrera/";
	private final String ChangeStatus = "c_taxista/cambio_estado/";
	private final String LoginStatus = "c_taxista/login/";
	private final String LogOutStatus = "c_taxista/logout/";
	private final String FinalizarCarrera = "c_carrera/terminar_carrera/";
	private final String ResponseMessage = "c_chat/responde/";
	private final String GetAllQuestions = "c_chat/get_chat_all/";
	private final String SendPosition = "c_posicion_carrera/setPosicion/";
	private final String PathPicture = "images_users/";
	private final String CancelRace = "c_taxista/taxista_cancela_carrera/";

	public String getCancelRace(){
		return CancelRace;
	}
	
	public String getHOSTURL()
	{
		return HOSTURL;
	}
	public String getPATH()
	{
		return PATH;
	}
	
	public String getPORT()
	{
		return PORT;
	}
	
	public String getAPI()
	{
		return API;
	}
	public String getLoginService()
	{
		return LoginService;
	}
	public String getRegisterService()
	{
		return RegisterService;
	}
	public String getPostularService()
	{
		return PostularService;
	}
	
	public String getChangeStatus()
	{
		return ChangeStatus;
	}
	
	public String getFTP()
	{
		return FTP;
	}
	
	public String getFTPUser()
	{
		return FTPUser;
	}
	
	public String getFTPPass()
	{
		return FTPPass;
	}
	
	public String getFTPPath()
	{
		return FTPPath;
	}
	 public String getLoginStatus()
	 {
		 return LoginStatus;
	 }
	 public String getLogOutStatus()
	 {
		 return LogOutStatus;
	 }
	 public String getFinalizarCarrera()
	 {
		 return FinalizarCarrera;
	 }
	 public String getResponseMessage()
	 {
		 return ResponseMessage;
	 }
	 public String getGetAllQuestions()
	 {
		 return GetAllQuestions;
	 }
	 public String getSendPosition()
	 {
		 return SendPosition;
	 }
	 
	 public String getPathPicture()
	 {
		 return PathPicture;
	 }
}
