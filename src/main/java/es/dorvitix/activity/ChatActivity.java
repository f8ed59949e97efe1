package es.dorvitix.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import es.dorvitix.ConnectionManager;
import es.dorvitix.R;
import es.dorvitix.core.ChatServiceBinder;
import es.dorvitix.core.ChatsiService;
import es.dorvitix.core.CommandParser;
import es.dorvitix.core.ConversationReceiver;
import es.dorvitix.core.ServerReceiver;
import es.dorvitix.database.ChatDatabase;
import es.dorvitix.engine.ConversationIndicator;
import es.dorvitix.engine.ConversationListener;
import es.dorvitix.engine.ConversationPagerAdapter;
import es.dorvitix.engine.ConversationView;
import es.dorvitix.engine.FooterIndicatorStyle;
import es.dorvitix.engine.InputStateListener;
import es.dorvitix.settings.AppPreferences;
import es.dorvitix.settings.BroadcastIntents;
import es.dorvitix.settings.ChatMessage;
import es.dorvitix.settings.Conversation;
import es.dorvitix.settings.MessageHistory;
import es.dorvitix.settings.QueryConversation;
import es.dorvitix.settings.ServerInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Main chat screen: one pager tab per conversation of the current server, the input box, and the
 * results of the nick, join, query, identify and emoticon pickers. The service is bound only
 * between onResume and onPause.
 */
public class ChatActivity extends SherlockActivity 
	implements ServiceConnection, ConversationListener, InputStateListener {
    
    private ConversationReceiver conversationReceiver;
    private ServerReceiver serverReceiver;
    
    private ActionBar actionBar;
    private ListView menuList;
            
    private ConversationIndicator titleIndicator;
    
    private Button sendButton;
    private Button emoticonButton;
    private Button searchButton;
             
    MessageHistory messageHistory;
    
    /**
     * Null until onServiceConnected and again after onServiceDisconnected. The handlers that
     * dereference it need the binding to be up.
     */
    ChatServiceBinder chatService;
    int serverId;
    /**
     * Holds the history size read from preferences, which is applied to the status conversation.
     */
    private int historySize;
    ServerInfo server;
    EditText input;
    
    ViewPager pager;
    ConversationPagerAdapter pagerAdapter;
    
    private boolean reconnectPrompted = false;
    private boolean serviceBound;

    /**
     * Passed to ButtonAdapter to fill the app menu list.
     */
    final String[] menuNames = {"s1","s2","s3","s4","s5","s6","s7","s8","s9","s10","s11"};

	private final View.OnKeyListener keyListener= new ChatKeyListener(this);
	
	View.OnClickListener sendClickListener = new SendClickListener(this);
        View.OnClickListener emoticonClickListener = new EmoticonClickListener(this);
	View.OnClickListener searchClickListener = new SearchClickListener(this);
	
	void showKeyboard(View focusView) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(focusView, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Completes the word at the cursor, or the selected text, against the nicks of the current
	 * channel. One match is inserted at once. Several matches open UsuariosActivity with request
	 * code 4, and the chosen nick is inserted in onActivityResult. Non-channel conversations get
	 * no completion.
	 */
	void autocompleteNick(EditText input) {
		
			// obtener texto actual
			String original_text = input.getText().toString();
			if (original_text.length() == 0)
				return;								
			// buscar las palabras
			String[] words = original_text.split("[\\s,.-]+");
			// Text made only of separators, e.g. ",", splits to an empty array and stops here.
			if (words.length == 0)
				return;
			
			// obtener la última palabra de la frase, en minúsculas
			String last_word = words[words.length-1].toLowerCase();
			// quitar palabra para no tenerla en cuenta luego
			words[words.length-1] = null;
			
			// posición del cursor
			int selectionStart = input.getSelectionStart();
			int selectionEnd = input.getSelectionEnd();
			
			// A selection made backwards has start after end, so the two are ordered here.
			int s = Math.min(selectionStart, selectionEnd);
			int e = Math.max(selectionStart, selectionEnd);
			
			// si se seleccionó algo, se mira dentro de esa palabra
			if (s != e) {
				// The selected text is kept as typed. It is lowercased only when compared.
				last_word = original_text.substring(s, e);
			}
			// no, se hace el mejor esfuerzo por adivinar la siguiente palabra.
			else {
				// encontrar posición y última palabra
				int i=s; // s==e
				// retroceder hasta comienzo de la palabra o inicion del mensaje
				while (i-- > 0 && original_text.charAt(i) != ' ');
				// siguiendo al espacio, comienza la palabra a autocompletar
				i = i < 0 ? 0 : i;
				// After the loop, i is -1 at the start of the text or the index of the space
				// before the word. Both cases move it to the word's first character. E.g. "hola
				// ju-an" with the cursor at 10 gives i=5, j=10 and the word "ju-an", not the "an"
				// from the split above.
				i = original_text.charAt(i) == ' ' ? i+1 : i; 
				// final de la palabra (puesto que el cursor está en medio de la palabra)
				int j = original_text.indexOf(' ', i);
				// With no space after the word, the word runs to the end of the text.
				j = j == -1 ? original_text.length() : j;
				// obtener la palabra
				last_word = original_text.substring(i, j);
				// posicionar la selección
				s = i;
				// s..e now cover the whole word, so the inserted nick replaces it instead of being
				// inserted at the cursor.
				e = j;
			}
			
			Conversation convActual = pagerAdapter.getConversation(pager.getCurrentItem());
			String nombreConvActual = convActual.getTitle();
			
			String[] users;
			
			// Only type 1 has a user list to complete from.
			if (convActual.getType() == 1) {
				// obtener lista de usuarios
				users = chatService.getService().getConnection(server.getId()).
						getUsers(nombreConvActual);
				// si no hay ninguno... (esto no debería pasar), abortar
				if (users == null)
					return;				
				
			}		
			else 
				// si no es un canal simplemente no hay usuarios
				users = null;
			
			if (users !=  null){
				
			// buscar los nicks que comiencen con last_word 
				List<Integer> matching_indices = new ArrayList<Integer>();
				for (int l=0; l<users.length; l++) {
					String user = users[l];
					// Nicks are compared lowercased and without one mode prefix, so "@Juan"
					// matches "ju". The nick that gets inserted keeps its case.
					user = stripPrefix(user.toLowerCase());
					// An empty word, e.g. the cursor just after a space, matches every nick.
					if (user.startsWith(last_word.toLowerCase()))
						matching_indices.add(l);
				}
			
			// si hay uno sólo
			if (matching_indices.size() == 1) {
				// reposicionar cursor
				input.setSelection(s, e);
				// insertar user
				insertNick(input, users[matching_indices.get(0)]);				
			}
			else {
				// si hay varios, abrir diálogo de usuario, 
				// si al menos hubiera uno. De otra forma no hay nada más que hacer
				if (matching_indices.size() > 0) {
					// Only the matching nicks are handed to the picker.
					Intent intentUser = new Intent(this, UsuariosActivity.class);
					String[] match_users = new String[matching_indices.size()];
					int l=0;
					for (int index: matching_indices) {
						match_users[l++] = users[index];
					}
					// reposicionar cursor
					input.setSelection(s, e);
					intentUser.putExtra("users", match_users);
					startActivityForResult(intentUser, 4);	
				}								
			}
		
		}		
		
	}

	/**
	 * Replaces the selection with the nick minus one mode prefix. It adds ":" at the start of the
	 * text and always adds a trailing space. E.g. "ju" selected at 0..2 becomes "juan: ".
	 */
	private void insertNick(EditText input, String nick) {
		nick = stripPrefix(nick);
		
		int selectionStart = input.getSelectionStart();
		int selectionEnd = input.getSelectionEnd();
		
		// poner dos puntos al final si inicio de frase
		if (selectionStart == 0)
			nick = nick+":";
		// también añadir un espacio
		nick = nick+" ";
		
		// insertarlo
		Editable input_text = input.getText();
		// With an empty selection this is a plain insert at the cursor.
		input_text.replace(selectionStart, selectionEnd, nick, 0, nick.length());
		
		// mover cursor al final de lo insertado
		input.setSelection(selectionStart+nick.length());
		// quitar búfer de composición
		input.clearComposingText();
		// ejecutar proceso de entrada después de insertar
		input.post(new ProcessInputTask(this));
		input.requestFocus();
		
	}

	// enviar el texto escrito a la conversación actual, o ejecutarlo como comando si empieza con "/"
	final void sendMessage(String text) {
		if (!text.equals("")) {
			if (!server.isConnected()) {
				ChatMessage error = new ChatMessage(getString(R.string.message_not_connected));
				error.setColor(0xFFCC0000);
				error.setIcon(R.drawable.error);
				server.getConversation(server.getStatusTitle()).addMessage(error);
				onConversationUpdated(server.getStatusTitle());
			}
			messageHistory.add(text);
			Conversation conv = pagerAdapter.getConversation(pager.getCurrentItem());
			// Not connected: only the error line above, nothing is shown as sent.
			if (conv != null && server.isConnected()) {
				// Leading spaces are ignored when detecting commands, so " /join x" is parsed as a
				// command. The untrimmed text is what reaches the parser.
				if (!text.trim().startsWith("/")) {
					// Type 3 conversations refuse plain text and get a local warning instead.
					if (conv.getType() != 3) {
						String nick = chatService.getService().getConnection(serverId).getNick();
						// Added to the conversation first. onConversationUpdated below then drains
						// its buffered messages into the tab.
						conv.addMessage(new ChatMessage(text, nick));
						chatService.getService().getConnection(serverId).sendMessage(conv.getTitle(), text);
					} else {
						ChatMessage warning = new ChatMessage(getString(R.string.chat_only_form_channel));
						warning.setColor(0xFFBE9B01);
						warning.setIcon(R.drawable.warning);
						conv.addMessage(warning);
					}
					onConversationUpdated(conv.getTitle());
				} else {
					CommandParser.getInstance().parse(text, server, conv, chatService.getService());
				}
			}
		}
	}

	// quitar el prefijo de modo del nick
	private String stripPrefix(String nick) {
		return nick.startsWith("@") || nick.startsWith("+") || nick.startsWith("&") || nick.startsWith("~") || nick.startsWith("%")
				? nick.substring(1) : nick;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		        	
		// obtener servidor actual y objeto de conexión
		serverId = ConnectionManager.getInstance().getCurrentServerId();
		server = ConnectionManager.getInstance().getServer(serverId);
		
		AppPreferences appPreferences = new AppPreferences(this);
		
		// With no current server, the user goes to LoginActivity and none of the views or fields
		// below are set up.
		if (server!=null) {
		
			// ActionBar
			actionBar = getSupportActionBar();
			actionBar.setDisplayHomeAsUpEnabled(false);
			setTitle("");
		
		
			setContentView(R.layout.chat);
    
			final float FONT_SIZE = appPreferences.getFontSize();
                        
                        menuList = (ListView) findViewById(R.id.menuview);
                        ButtonAdapter adapter = new ButtonAdapter(this, this, menuNames);
                        menuList.setAdapter(adapter);
                        
                                               
			// caja de entrada
			input = (EditText) findViewById(R.id.input);			
			input.setOnKeyListener(keyListener);
			input.setTextSize(appPreferences.getFontSize());
			input.setTypeface(Typeface.DEFAULT);
            
			// Paginador
			pager = (ViewPager) findViewById(R.id.pager);
			pagerAdapter = new ConversationPagerAdapter(this, server);
			pager.setAdapter(pagerAdapter);
			
			final float density = getResources().getDisplayMetrics().density;
			// Título en tabs
			titleIndicator = (ConversationIndicator)findViewById(R.id.titleIndicator);
			titleIndicator.setServer(server);
			titleIndicator.setTypeface(Typeface.DEFAULT);
			titleIndicator.setViewPager(pager);
			titleIndicator.setFooterColor(0xFF15ABFF);
			// Sizes are dp times density, so 2 and 5 become 4 and 10 px at density 2.0.
			titleIndicator.setFooterLineHeight(2 * density);
			titleIndicator.setFooterIndicatorHeight(5 * density);
			titleIndicator.setFooterIndicatorStyle(FooterIndicatorStyle.Underline);
			titleIndicator.setSelectedColor(Color.BLACK);
			titleIndicator.setSelectedBold(true);      
			titleIndicator.setBackgroundColor(Color.WHITE);      
			titleIndicator.setTextColor(0xFF222222);
			// Preference size times density, e.g. 14 × 1.5 = 21.
			titleIndicator.setTextSize(FONT_SIZE * density);
        
			// conseguir tamaño del buffer de historia
			historySize = appPreferences.getHistorySize();
        
			// settear botones valores
			sendButton = (Button) findViewById(R.id.enviar);						
			sendButton.setOnClickListener(sendClickListener);
                        			
                        emoticonButton = (Button) findViewById(R.id.emoticonos);						
			emoticonButton.setOnClickListener(emoticonClickListener);
                        
                        searchButton = (Button) findViewById(R.id.lupa);						
			searchButton.setOnClickListener(searchClickListener);
			
			// comprobar si hay que conectarse por defecto al servidor
			if (server.getState() == 3) {
				// crear tab de estado
				server.clearConversations();
				pagerAdapter.clearConversations();
        	
				Conversation status = server.getConversation("");
				status.setHistorySize(this.historySize);	 	
			}
        	
			// añadir tabs para cada conversación guardada
			for (Conversation conv: server.getConversations()) {
					
				// Status 2 conversations go through onConversationAdded, which may also change the
				// current page. Others only get a tab.
				if (conv.getStatus() == 2)
					// avisar de que acaba de conectarse
					onConversationAdded(conv.getTitle());
				else
					openConversation(conv.getTitle());
			}
        		
			messageHistory = new MessageHistory();

		} else { // no hay servidor			
			startActivity(new Intent(this, LoginActivity.class));
			finish();			
		}
		
		
	}

	// mostrar el menú en lugar del texto y simbolo de Activity
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.menuchat, menu);
		return true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();	
		 overridePendingTransition( R.anim.appear, R.anim.disappear );
	}
	
	// acciones seleccionadas en el menú
	@Override 
	public boolean onMenuItemSelected(int featureId, com.actionbarsherlock.view.MenuItem item) {

		
		// Every branch returns true, so the item is always consumed.
		switch (item.getItemId()) {
                    
                    case R.id.users: {
                                                
                                        Conversation conv = pagerAdapter.getConversation(pager.getCurrentItem());
                                        // Only channels have a user list. The picker answers with
                                        // code 3, which opens a query with the chosen nick.
                                        if (conv.getType() == 1) {
                                            Intent intentUser = new Intent(this, UsuariosActivity.class);
                                            intentUser.putExtra("users", chatService.getService().getConnection(server.getId()).getUsers(conv.getTitle()));
                                            intentUser.putExtra("NAME", conv.getTitle()); 
                                            startActivityForResult(intentUser, 3);
                                        }
                                        else {
                                            Toast.makeText(this, getResources().getString(R.string.only_usable_from_channel), Toast.LENGTH_SHORT).show();    
                                            return true;
                                        }
                                        break;
                    }
                    case R.id.close: {
				Conversation conv = pagerAdapter.getConversation(pager.getCurrentItem());
				// A channel is only parted here; its tab is not removed in this method. A type 2
				// conversation is removed from the server and its tab at once.
				if (conv.getType() == 1) {
					chatService.getService().getConnection(serverId).partChannel(conv.getTitle());
				}
				else {
					if (conv.getType() == 2) {
						server.removeConversation(conv.getTitle());
						onConversationParted(conv.getTitle());
					}
				}
				break;
			}
                                                
                    case R.id.bloquear: {
                                              Conversation conv = pagerAdapter.getConversation(pager.getCurrentItem());
						if (conv.getType() == 2) {
                                                        Handler handler = new Handler();
                                                        // BlockUserTask runs one second later, while the
                                                        // toast shows immediately.
                                                        handler.postDelayed(new BlockUserTask(this), 1000); 
                                                        Toast.makeText(this, getResources().getString(R.string.nick_blocked) + " " + conv.getTitle(), Toast.LENGTH_LONG).show();
                                              } else {
                                              Toast.makeText(this, getResources().getString(R.string.only_usable_from_query), Toast.LENGTH_SHORT).show();
                                              }
                                              return true;
                                                   
		}             
        }
        
        
	return true;		
	}
        
	// ---------------------- manejo del service -----------------------------
		
	@Override
	public void onServiceConnected(ComponentName componentName, IBinder binder) {
		// Reconnects only when the server is in state 3 and the launching intent carries
		// "connect". The state is set to 1 before connecting.
		chatService = (ChatServiceBinder) binder;
		// se acaba de reconectar el servicio?
		if (server.getState() == 3
			&& getIntent().hasExtra("connect")) {
			// conectar de nuevo
			server.setState(1);
			chatService.connect(server);
		}
		// el estado pudo cambiar mientras el chat no estaba en pantalla
		updateInputState();
	}

	@Override
	public void onServiceDisconnected(ComponentName componentName) {
		chatService = null;
	}

	// desenlazar el servicio una sola vez, lo pida onPause o StopServiceTask
	void unbindChatService() {
		if (serviceBound) {
			serviceBound = false;
			unbindService(this);
		}
	}
	
	// -------------- manejar eventos externos al activity -------------------------
	
	@Override
	public void updateInputState() {
		// actualizar si se permite la entrada de texto o no
		EditText inputText = (EditText) findViewById(R.id.input);
		// server state
		if (server.isConnected()) {
			inputText.setEnabled(true);
		}
		else {
			// Input is disabled whenever the server is not connected.
			inputText.setEnabled(false);
			// prompt reconnection
			if (server.getState() != 1
				&& chatService!=null) {
				// service ready?
				ChatsiService service = chatService.getService();
				// The dialog needs the service and its settings to exist and automatic
				// reconnection to be off. Its button is handled by LogoutDialogListener.
				if (service != null && service.getSettings() != null 
					&& !service.getSettings().isReconnect() 
					&& !reconnectPrompted) {
					reconnectPrompted = true;
					server.setReconnecting(false);
				// show reconnect dialog
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getResources().getString(R.string.reconnect_after_disconnect, server.getTitle()))
				       .setCancelable(false)
				       .setPositiveButton(getResources().getString(R.string.reconectar), new LogoutDialogListener(ChatActivity.this));
				AlertDialog alert = builder.create();
				alert.show();
				}
			
			}
		}
	}
	
	// ----------------- interface para obtener eventos de conversaciones ---------------
	
	
	@Override
	public void onConversationUpdated(String title) {

		Conversation conversation = server.getConversation(title);
		
		if (conversation != null) {
			ConversationView view = pagerAdapter.getViewFor(title);
		
			while (conversation.hasBufferedMessages()) {
				ChatMessage message = conversation.pollBufferedMessage();
			
				if (view != null && message != null) {
					
					// añadir el mensaje
					view.addMessage(message);
				
					int newStatus;
				
					// Message type 1 sets status 5 and any other type sets 3. The last message
					// polled decides the final status.
					switch(message.getType()) {
					case 1:
						newStatus = 5;
						break;
					default:
						newStatus = 3;
						break;
					}
				
					// Status changes only for messages that reached an existing view.
					conversation.setStatus(newStatus);
				}
			}
			// refrescar los iconos de conversación
			titleIndicator.refresh();
		}
	}
        
        public void AbrirMenu(final MenuItem item) {
                
                    // Any visibility other than GONE counts as shown and is switched to GONE.
                    if (menuList.getVisibility() == View.GONE) {
                        findViewById(R.id.menuview).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.menuview).setVisibility(View.GONE);
                    }
                }
		
	/**
	 * Rereads the current server, deletes it from the database, then disconnects and finishes.
	 */
	public void logout(){	
			// obtener servidor actual y guardarlo
			serverId = ConnectionManager.getInstance().getCurrentServerId();
			server = ConnectionManager.getInstance().getServer(serverId);
		ChatDatabase database = new ChatDatabase(this);
			database.deleteServer(serverId);
			database.close();
			ConnectionManager.getInstance().disconnect(serverId);
			finish();
	}
				
	@Override
	public void onConversationAdded(String key) {
		openConversation(key);
                // seleccionar la última página si el índice de la conversación es 1 o menor
		if (pagerAdapter.indexOf(key)  <= 1) {
			pager.setCurrentItem(pagerAdapter.getCount()-1);
		}
	}	
        
        public void openConversation(String key) {
		// crear tab
		if (pagerAdapter.indexOf(key) == -1) // hasta que sea creado
			pagerAdapter.addConversation(server.getConversation(key));
	}
	
	@Override
	public void onConversationParted(String key) {
		// remover tab correspondiente
		int index = pagerAdapter.indexOf(key);
		Conversation conv = pagerAdapter.getConversation(index);
		if (index != -1)
			pagerAdapter.removeConversation(index);
		
		if (conv != null && conv.getType() == 1) {
			Toast.makeText(this, getResources().getString(R.string.parted_channel) 
					+ conv.getTitle(), Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onConversationCleared(String key) {}

        // --------------- respuesta a intents -------------------
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        	// Request codes: 2 nick change, 1 and 9 join, 3 query, 5 and 6 identify, 4 nick
        	// insert, 7 open the emoticon picker, 8 emoticon text. Results other than RESULT_OK
        	// are ignored.
        	switch(requestCode) {
                    case 2:
                        if (resultCode == RESULT_OK){ 
                            
                            String nick_cambio = data.getExtras().getString("nick");
                            chatService.getService().getConnection(serverId).changeNick(nick_cambio);
                            Toast.makeText(this, getResources().getString(R.string.new_nick) + " " + data.getExtras().getString("nick"), Toast.LENGTH_LONG).show();
                        }
                    break;
                    //JOIN
                    case 9:
                        if (resultCode == RESULT_OK){ 
                            
                            // The extra holds a bare name and "#" is prepended, so a name that
                            // already has "#" would get two.
                            String canal_nombre = data.getExtras().getString("channel2");
                            // mandar comando JOIN
                            chatService.getService().getConnection(serverId).joinChannel("#" + canal_nombre);                
                            Handler handler = new Handler();
                            // Runs 1000 ms after the JOIN is sent, not when the server confirms
                            // it.
                            handler.postDelayed(new ScrollToLatestTask(this), 1000); 
                            Toast.makeText(this, getResources().getString(R.string.enter_canal) + " " + data.getExtras().getString("channel2"), Toast.LENGTH_LONG).show();
                        }
                    break;
                    
                        case 1:
                            if (resultCode == RESULT_OK){ 

                                    String canal_nombre = data.getExtras().getString("channel");
                                    // mandar comando JOIN
                                    chatService.getService().getConnection(serverId).joinChannel("#" + canal_nombre);                
                                    Handler handler = new Handler();
                                    handler.postDelayed(new ScrollToEndTask(this), 1000); 
                                    Toast.makeText(this, getResources().getString(R.string.enter_canal) + " " + data.getExtras().getString("channel"), Toast.LENGTH_LONG).show();

                            }
                        break;
                        //QUERY
                        case 3:
				if (resultCode == RESULT_OK){
                                        String nombre_apodo = data.getExtras().getString("user");
                                        
                                        // Strips every leading mode character, including ".", e.g.
                                        // "@+juan" becomes "juan".
                                        while (nombre_apodo.startsWith("@") || 
                                               nombre_apodo.startsWith("+") ||
                                               nombre_apodo.startsWith("&") ||
                                               nombre_apodo.startsWith("~") ||
                                               nombre_apodo.startsWith(".") || 
                                               nombre_apodo.startsWith("%")) {

                                                nombre_apodo = nombre_apodo.substring(1);

                                        }
                                        
                                        //si no exite conversacion
                                        Conversation conv = server.getConversation(nombre_apodo);
                                        
                                        // Only a missing query is created. It is added to the
                                        // server and announced with the "new" broadcast, which
                                        // ConversationReceiver listens for.
                                        if (conv == null) {
                                            // crear query
                                            conv = new QueryConversation(nombre_apodo);
                                            conv.setHistorySize(chatService.getService().getSettings().getHistorySize());
                                            server.addConversation(conv);                		
                                            // avisar de nueva conversación para que cree la vista
                                            Intent convIntent = BroadcastIntents.conversationIntent(
                                            "es.dorvitix.conversation.new", 
                                            server.getId(), 
                                            nombre_apodo);
                                            chatService.getService().sendBroadcast(convIntent);                	
                                        }

										Handler handler = new Handler();
										// ScrollToPositionTask gets the tab count read now and
										// runs 100 ms later.
										handler.postDelayed(new ScrollToPositionTask(this, pagerAdapter.getCount()), 100); 
										Toast.makeText(this, getResources().getString(R.string.open_query) + " " + nombre_apodo, Toast.LENGTH_LONG).show();
				
				
								}
                        break;
			//identificarse con CLave
			case 5: {
				if (resultCode == RESULT_OK){
					// The whole extra is sent as the service command. Code 6 instead prefixes
					// "IDENTIFY ".
					chatService.getService().getConnection(serverId).sendServiceCommand(data.getExtras().getString("privaspin"));
				}
				break;
			}
			//identificarse con codigo
			case 6: {
				if (resultCode == RESULT_OK){
					chatService.getService().getConnection(serverId).sendServiceCommand("IDENTIFY " + data.getExtras().getString("pass"));
				}
				break;
			}
			// insertar nick seleccionado en input
			case 4: {
				if (resultCode == RESULT_OK){
					EditText inputMessage = (EditText) findViewById(R.id.input);
					// insertar usuario
					insertNick(inputMessage, data.getExtras().getString("user"));
				}
				break;
			}
                        // EMOTICONO
                        case 7: {
                            if (resultCode == RESULT_OK){
                                Intent intent = new Intent(this, EmoticonActivity.class);
                                intent.putExtra("textoviejo", input.getText().toString());
                                // Code 7 only opens EmoticonActivity, whose result returns as code
                                // 8.
                                startActivityForResult(intent, 8);                            	
                            }
                                break;
                        }
                        case 8: {
				 if (resultCode == RESULT_OK){
					EditText inputMessage = (EditText) findViewById(R.id.input);
					// input text
					inputMessage.setText(data.getExtras().getString("emoticon"));
                                        inputMessage.setSelection(inputMessage.getText().length());
				}
				break;
			}
		}
            }

        
		

	
	// metodo para cerrar activity
 	@Override
	public void onBackPressed() {
	 
                // Back first closes the app menu. Otherwise the home screen is brought up and
                // this activity stays alive with its state.
                if (menuList.getVisibility() == View.VISIBLE) {
                        findViewById(R.id.menuview).setVisibility(View.GONE);
                } else {
		    // si se presiona el botón Back de Android, realmente no se cierra sino que se oculta minimiza, 
		    // de esta forma cuando se vuelve a abrir la app vuelve exactamente en el mismo estado que se dejó.
		    Intent startMain = new Intent(Intent.ACTION_MAIN);
		    startMain.addCategory(Intent.CATEGORY_HOME); 
		    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		    startActivity(startMain); 
		    overridePendingTransition( R.anim.appear, R.anim.disappear );
                }
	}
        
        
	@Override
	public void onPause() {
		super.onPause();
		
		// Marked inactive before updateServiceState so the service sees the new state.
		server.setActive(false);
		
		
		if (chatService != null && chatService.getService() != null)
			chatService.getService().updateServiceState();
		// Must pair with the bind and registrations in onResume. Unregistering a receiver that is
		// not registered throws IllegalArgumentException.
		unbindChatService();
		
		unregisterReceiver(conversationReceiver);
		unregisterReceiver(serverReceiver);
	}
	
	@Override
	public void onResume() {

		// One receiver is registered under four filters, and the single unregisterReceiver in
		// onPause removes all four.
		conversationReceiver = new ConversationReceiver(serverId, this);
		// registrar para recibir mensajes
		registerReceiver(conversationReceiver, 
				new IntentFilter("es.dorvitix.conversation.message"));
		registerReceiver(conversationReceiver, 
				new IntentFilter("es.dorvitix.conversation.new"));
		registerReceiver(conversationReceiver, 
				new IntentFilter("es.dorvitix.conversation.remove"));
		registerReceiver(conversationReceiver, 
				new IntentFilter("es.dorvitix.conversation.topic"));
		
		serverReceiver = new ServerReceiver(this);
		registerReceiver(serverReceiver,
				new IntentFilter("es.dorvitix.server.status"));
		super.onResume();
		
		// conectar el servicio
		Intent serviceIntent = new Intent(this, ChatsiService.class);
		serviceIntent.setAction("es.dorvitix.service.foreground");
		startService(serviceIntent);
		// Flags 0 does not create the service. The startService just above is what creates it and
		// keeps it running.
		serviceBound = bindService(serviceIntent, this, 0);

		
		// crear conversaciones aún no creadas
		Collection<Conversation> conversations = server.getConversations();
		for (Conversation conv: conversations) {
			final String convTitle = conv.getTitle();
			
			ConversationView view = pagerAdapter.getViewFor(convTitle);
			// hasta que sea creado
			if (view != null) {
				// Tabs that already have a view load the buffered messages, then the buffer is
				// cleared so they are not loaded twice.
				view.loadMessages(conv.getBuffer());
				conv.clearBuffer();
			} else if (pagerAdapter.indexOf(convTitle) == -1) {
				
				onConversationAdded(convTitle);
			}
			
			//para NOTIFICATION
			if (conv.getStatus() == 2) {			
				// New mentions in a status 2 conversation are acknowledged to the service by
				// server id and title.
				if (conv.getNewMentions() > 0) {
					Intent ackNewMentionsIntent = 
						new Intent(this, ChatsiService.class);
					ackNewMentionsIntent.setAction(
							"es.dorvitix.service.ack_new_mentions");
					ackNewMentionsIntent.putExtra(
							"es.dorvitix.service.ack_serverid", serverId);
					ackNewMentionsIntent.putExtra("es.dorvitix.service.ack_convtitle", convTitle);
					// enviar el intent
					startService(ackNewMentionsIntent);
				}
			}				
		}
		
		// cerrar conversaciones cerradas sin notificar
		int count = pagerAdapter.getCount();
		if (count > conversations.size()) {
			// Runs only when there are more tabs than conversations. After a removal, i-- and
			// count-- keep the loop on the tab that shifted into slot i.
			for (int i=0; i<count; i++)
				if (!conversations.contains(pagerAdapter.getConversation(i))) {
					pagerAdapter.removeConversation(i--);
					count--;
				}
		}
		// indicar que la actividad tomó una conexión
		server.setActive(true);
		
		// mantener encendida la pantalla
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
