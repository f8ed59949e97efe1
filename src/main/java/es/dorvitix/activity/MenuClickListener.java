/*
 * Handles a tap on one chat-menu button, chosen by the action number fixed at construction. Most
 * actions hide the menu view and open another screen, some expecting a result under a request
 * code. Action 6 disconnects, opens the login and AnuncioActivity screens and, one second later,
 * uses StopServiceTask to stop the service and finish the chat. Action 10 disconnects and posts
 * ReconnectTask two seconds later. Both tasks reach the chat activity back through the menu field.
 */
package es.dorvitix.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import es.dorvitix.R;

class MenuClickListener implements View.OnClickListener {

    final ButtonAdapter menu;

	/**
	 * Index of the menu entry this listener serves. Values outside 0 to 10 reach the default
	 * branch, where the click does nothing and the menu stays shown.
	 */
	private final int action;

    public MenuClickListener(ButtonAdapter menu, int action) {
        this.menu = menu;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        
        switch (action) {

        case 0:
            menu.chatActivity.startActivity(new Intent(menu.chatActivity, AjustesActivity.class));
            menu.chatActivity.findViewById(R.id.menuview).setVisibility(View.GONE);
            break;

        case 1:
            // Request code 2, like 9, 1, 5 and 6 below, is handed back to the chat activity's
            // onActivityResult, so each code must stay paired with the screen it opens.
            menu.chatActivity.startActivityForResult(new Intent(menu.chatActivity, NickActivity.class), 2);
            menu.chatActivity.findViewById(R.id.menuview).setVisibility(View.GONE);
            break;

        case 3:
            menu.chatActivity.startActivityForResult(new Intent(menu.chatActivity, Join2Activity.class), 9);
            menu.chatActivity.findViewById(R.id.menuview).setVisibility(View.GONE);
            break;

        case 2:
            menu.chatActivity.startActivityForResult(new Intent(menu.chatActivity, JoinActivity.class), 1);
            menu.chatActivity.findViewById(R.id.menuview).setVisibility(View.GONE);
            break;

        case 4:
            menu.chatActivity.startActivityForResult(new Intent(menu.chatActivity, PrivadosActivity.class), 5);
            menu.chatActivity.findViewById(R.id.menuview).setVisibility(View.GONE);
            break;

        case 5:
            menu.chatActivity.startActivityForResult(new Intent(menu.chatActivity, ClaveActivity.class), 6);
            menu.chatActivity.findViewById(R.id.menuview).setVisibility(View.GONE);
            break;

        case 6:
            
            menu.chatActivity.findViewById(R.id.menuview).setVisibility(View.GONE);
            
            // This needs the chat activity to be bound to the service at the time of the click.
            menu.chatActivity.chatService.getService().getConnection(menu.chatActivity.server.getId()).disconnect();
            
            menu.chatActivity.server.setState(0);
            
            Intent intent = new Intent(menu.chatActivity, LoginActivity.class);
            menu.chatActivity.startActivity(intent);
            
            intent = new Intent(menu.chatActivity, AnuncioActivity.class);
            menu.chatActivity.startActivity(intent);
            
            // Here auto-reconnect is turned off only after the disconnect and after the new
            // screens are started, which is the reverse of action 10.
            menu.chatActivity.server.setAutoReconnect(false);
            
            // stop the service and close the chat once the disconnect has gone out
            Handler handler = new Handler();
            // new Handler() binds to the looper of the thread handling the click, so the task
            // later runs on that same UI thread.
            Runnable run = new StopServiceTask(this);
            handler.postDelayed(run, 1000);
            break;
            
        case 7:
            menu.chatActivity.findViewById(R.id.menuview).setVisibility(View.GONE);
            
            // Action 7 sends the user to the home screen without disconnecting or finishing the
            // chat activity.
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            menu.chatActivity.startActivity(intent);
            
            break;
            
        case 8:
            menu.chatActivity.findViewById(R.id.menuview).setVisibility(View.GONE);
            menu.chatActivity.startActivity(new Intent(menu.chatActivity, AyudaActivity.class));
            break;
            
        case 9:
            menu.chatActivity.findViewById(R.id.menuview).setVisibility(View.GONE);
            menu.chatActivity.startActivity(new Intent(menu.chatActivity, WebActivity.class));
            break;
            
        case 10:
            menu.chatActivity.findViewById(R.id.menuview).setVisibility(View.GONE);        
            
            // Auto-reconnect is turned off before the disconnect here. The reconnect is then done
            // explicitly by ReconnectTask.
            menu.chatActivity.server.setAutoReconnect(false);
            
            menu.chatActivity.chatService.getService().getConnection(menu.chatActivity.server.getId()).disconnect();
            
            menu.chatActivity.server.setState(0);
        
            // connect again after a short pause
            handler = new Handler();
            run = new ReconnectTask(this);
            handler.postDelayed(run, 2000);
            break;

        default:
            break;

        }
    }
	
}
