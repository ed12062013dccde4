/*
 * Central agent that links the browser plugin, the server protocols, the data stores and the GUI.
 * Construction records the agent as the shared instance and then, in register(), fetches the
 * plugin from the page, obtains a ControlApplication and builds the stores and protocols. Server
 * messages enter through receiveServer and application messages through receiveApp, and the
 * package-level update methods forward changes into the stores. Outgoing requests are built as
 * messages and sent through the TangoProtocol's ca object, while local application lifecycle calls
 * go to the ControlApplication.
 */
package mellatix.tango.newca.main;

import java.util.Vector;

import netscape.javascript.JSObject;

import mellatix.tango.interfaces.ControlAppletBaseInterf;
import mellatix.tango.messages.FinishMessage;
import mellatix.tango.messages.JoinMessage;
import mellatix.tango.messages.LoginMessage;
import mellatix.tango.messages.MansMessage;
import mellatix.tango.messages.Message;
import mellatix.tango.structures.LocalBase;

/** The main class of control agent.
  * It acts as a bridge between agent's logic and all of the other classes of the applet. <br>
  * Everything has to pass through it. */

public class TCAAgent implements ICAAgent,ControlAppletBaseInterf{

   private GUIInterface gui;
   private UsersStore usersStore;
   private SessionsStore sessionsStore;
   private AppsStore appsStore;
   private TangoProtocol tangoProtocol;
   private CAProtocol caProtocol;
   private ControlProtocol controlProtocol;

   /**
    * Set by the constructor; getAgent() returns the most recently constructed agent.
    */
   private static TCAAgent instance;
   private GuiLogicHelper helper;
    private  mellatix.tango.structures.ControlApplication ca;
    private boolean connected=false;

    private IniFile ini;
    private HiddenFrameManager hfm;
    private PredefinedSessionManager psm;

   public TCAAgent(GUIInterface g){
      gui=g;
    // Assigned before register(), so getAgent() already returns this agent while the stores and
    // protocols are built.
    instance=this;

    register();// get reference to ca and register in agent
   }

   /**
    * Records a newly started local instance by joining the local user to its session with that
    * aid.
    */
   public void addApplication(int aid, int sid, int at){
      // First refresh the session
      int luid=usersStore.getLocalUser().getUID();
      sessionsStore.joinSession(sid,at,luid,aid);
   }

   /**
    * Finds the session by the instance's aid, may pass the master role on, and sends a finish
    * message if the instance still exists. With a non-zero aid the method returns after that, so
    * the local leave is reached only for aid 0. Any exception, including a session that is not
    * found, is printed.
    */
   public void removeApplication(int aid){
    System.out.println("removeApplication called aid="+aid);
    int luid=usersStore.getLocalUser().getUID();
    Session s=null;
    try{
       s=sessionsStore.getSessionByAID(aid);
       int sid=((Integer)s.get("SID")).intValue();
       int at=((Integer)s.getApplication().get("AT")).intValue();
       transferMaster(s);
       if (appExists(aid)){
         FinishMessage fm=new FinishMessage(aid);
         tangoProtocol.ca.sendCABToCS(fm);
       }
  
       if (aid!=0) return;
  
       sessionsStore.leaveSession(sid,at,luid,aid);
    }catch(Exception e){
      System.out.println("Exception "+e);
    }
   }

   // Passes the master role to another participant when the local user is master but not creator
   private void transferMaster(Session s){

     User u=getUsersStore().getLocalUser();
     User m=(User)s.get("master");
     User c=(User)s.get("creator");
     // Nothing is done unless the local user is master, is not the creator, and at least one other
     // user remains. The request goes to the first other user in the participant vector.
     if (u!=m || u==c || s.getUsers().size()<=1)
       return;

     Vector users=s.getUsers();
     for (int i=0;i<users.size();i++){
        u=(User)users.elementAt(i);
        if (u!=m){
           int uid=u.getUID();
           int sid=((Integer)s.get("SID")).intValue();
           MansMessage tr=new MansMessage(sid,uid,28);
           tangoProtocol.ca.sendCABToCS(tr);
           return;
        }
     }

   }

   /**
    * Dispatches a server message by type: type 3 goes to CAProtocol, any other type to the
    * TangoProtocol handler registered under that Integer key, and types with no handler are only
    * logged.
    */
   public final void receiveServer(Message m){
      int type=m.getType();

      if (type==3){
        caProtocol.handleMessage(m);
        return;
      }

      if (tangoProtocol.containsKey(new Integer(type))){
         TangoProtocol.MessageHandler h=(TangoProtocol.MessageHandler)tangoProtocol.get(new Integer(type));
         h.process(m);
      }
      else
        System.out.println("Message currently not supported, type:"+type);
   }

   public final void receiveApp(int aid,Message m){
      controlProtocol.handleMessage(aid,m);
   }

   /**
    * Clears all sessions and users, then passes the code to the GUI.
    */
   public final void error(int msg) {
      sessionsStore.removeAllSessions();
      usersStore.removeAllUsers();
	  gui.signalError(msg);
   }

   /**
    * Returns the browser window object for the GUI applet, or null if it cannot be obtained, for
    * example when the GUI is not an Applet.
    */
   public final Object getJSWindow() {
	  try{
		  return JSObject.getWindow((java.applet.Applet)gui);
	  }catch (Exception e){
		  return null;
	  }
   }

   final void addUpdate(int sid,int at,int uid,int aid){
       sessionsStore.joinSession(sid,at,uid,aid);
   }

   /**
    * Only updates with aid 0 are applied; the others are ignored here.
    */
   final void removeUpdate(int sid,int at,int uid,int aid){
        if (aid==0)
           sessionsStore.leaveSession(sid,at,uid,aid);
   }

   final void loginUpdate(int uid, String username){
      usersStore.addUser(uid,username);
   }

   final void logoutUpdate(int uid){
      usersStore.removeUser(uid);
   }

   final void changeMaster(int sid, int uid){
      sessionsStore.changeMaster(sid,uid);
   }

   public final GUIInterface getGUI(){
      return gui;
   }

   public final UsersStore getUsersStore(){
      return usersStore;
   }

   public final AppsStore getAppsStore(){
      return appsStore;
   }

   /**
    * Reads the plugin from the page document, registers this agent with it to get the
    * ControlApplication, then builds the stores and protocols. UsersStore and AppsStore are built
    * before SessionsStore because its constructor reads both through the getters. Returns 52 when
    * the plugin is missing, leaving every store null, and otherwise the ControlApplication status;
    * the constructor ignores the value.
    */
   private int register(){
     JSObject js=(JSObject)getJSWindow();
     JSObject doc=(JSObject)js.getMember("document");
     LocalBase plugin=(LocalBase)doc.getMember("plugin");
     if (plugin==null) {
       System.err.println("CA.register(): plugin not found!");
       return 52;
     }

     ca=plugin.reg.registerCA(this);
     if (ca==null) throw new Error("null ca");

     usersStore=new UsersStore(this);
     appsStore=new AppsStore(this);
     sessionsStore=new SessionsStore(this);
     tangoProtocol=new TangoProtocol(this);
     helper=new GuiLogicHelper();
     caProtocol=new CAProtocol(this);
     controlProtocol=new ControlProtocol(this);

     return ca.getStatus();
   }

   public GuiLogicHelper getHelper(){
      return helper;
   }

   public mellatix.tango.structures.ControlApplication getControlApplication(){
     return ca;
   }

   /**
    * Stops the local instance and then tells the server that it finished.
    */
   public void finish(int aid){
     ca.finish(aid);
     FinishMessage fm=new FinishMessage(aid);
     tangoProtocol.ca.sendCABToCS(fm);
   }

   public void login(String name, String password){
      LoginMessage lm=new LoginMessage(name,password);
      tangoProtocol.ca.sendCABToCS(lm);
   }

   /**
    * Checks that the type is known locally, then sends a join with SID 0.
    */
   public void runApplication(int at) throws NoApplicationException{
      if (appsStore.get(new Integer(at))==null)
         throw new NoApplicationException();
      JoinMessage jm=new JoinMessage(at,0);
      tangoProtocol.ca.sendCABToCS(jm);
   }

   public void logout(){
      tangoProtocol.sendLogoutMessage();
      ca.logout();
   }

   public String getServer(){
      return ca.getServerHost();
   }

   final TangoProtocol getTangoProtocol(){
      return tangoProtocol;
   }

   final ControlProtocol getControlProtocol(){
     return controlProtocol;
   }

  public final CAProtocol getCAProtocol(){
    return caProtocol;
  }

  public boolean appExists(int aid){
    return ca.appExists(aid);
  }

  void startApplet(String url,int aid,int sid,int at,String height,String width,String x,String y){
    url=getValidURL(url);
    ca.startApplet(url,aid,sid,at,height,width,x,y);
  }

  void startAppletInFrame(String url, int aid, int sid, int at, String frame){
    url=getValidURL(url);
    ca.startAppletInFrame(url,aid,sid,at,frame);
  }

  /**
   * Resolves the URL against the applet code base and returns null if it is malformed.
   */
  protected String getValidURL(String appURL){
    java.applet.Applet a=(java.applet.Applet) gui;
    String fullURL=null;
    try{
      fullURL=(new java.net.URL(a.getCodeBase(),appURL)).toExternalForm();
    }catch(Exception e){
    }
    return fullURL;
  }

  void startApplication(int aid, int sid, int at){
    String url=getApplicationPath(at);
    ca.startApplication(url,aid,sid,at);
  }

  /**
   * Concatenates the application's path and name entries; for example, path "apps/" and name
   * "x.html" give "apps/x.html".
   */
  String getApplicationPath(int at){
    Application a=(Application)appsStore.get(new Integer(at));
    return (String)a.get("path")+(String)a.get("name");
  }
   public static final TCAAgent getAgent(){
      return instance;
   }

   public final SessionsStore getSessionsStore(){
      return sessionsStore;
   }

   /**
    * Errors from closing are swallowed so the local state is still reset: the flag is cleared,
    * sessions and users are removed, and the GUI is notified.
    */
   public final void closeConnection() {
       try{
         ca.closeConnection();
       }catch(Exception e){
         System.out.println("oops");
       }
       connected=false;
       sessionsStore.removeAllSessions();
       usersStore.removeAllUsers();
       gui.serverDisconnected();
    }

    public boolean isConnected(){
      return connected;
    }

    /**
     * connected records whether the last open call succeeded; it is cleared before the exception
     * is rethrown.
     */
    public void openConnection(String host, int port)
        throws Exception{
      try{
         ca.openConnection(host,port);
         connected=true;
      }catch(Exception e){
         connected=false;
         throw e;
      }
   }

   // frames related
   public String getDefaultContent(String uid) {
    // The uid's entry in the frames content section is used first, and if it is absent the frames
    // default entry; this built-in value remains only if reading throws before either assignment.
    String content="http://frames.example/content/default.gif";
    try{
      content=ini.getProperty("frames content",uid);
      if(content==null)
	content=ini.getProperty("frames","default");
    }catch(Exception e)
    {
    }
    return content;
  }

  void setIniFile(IniFile i)
  {
    ini=i;
  }

  public IniFile getIniFile()
  {
    return ini;
  }

  /**
   * Creates the HiddenFrameManager on first use, sized from the hidden frames size entry; a
   * missing or non-numeric value leaves the size at 0.
   */
  String getHiddenFrame(int aid)
  {
    if(hfm==null)
    {
      int size=0;
      String s=ini.getProperty("hidden frames","size");
      try{
	size=Integer.parseInt(s);
      }catch(Exception e)
      {
      }
      hfm=new HiddenFrameManager(size);
    }
    return hfm.getFrame(aid);
  }


  /**
   * Detaches any previous manager from the store's listeners before a new one is created.
   */
  void startPredefinedSessions()
  {
    if(psm!=null)
    {
      sessionsStore.removeListener(psm);
      psm=null;
    }
    psm=new PredefinedSessionManager();
  }

  /**
   * Runs once the local user is known: it sets the local apps, restarts the predefined sessions,
   * then tells the GUI.
   */
  void localUserAdded()
  {
    getHelper().setLocalApps();
    startPredefinedSessions();
    gui.localUserAdded();
  }

}
