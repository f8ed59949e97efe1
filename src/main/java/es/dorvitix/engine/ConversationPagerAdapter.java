/*
 * Shows the conversations as ViewPager pages, in the order they were added, and maps each page's
 * title to the ConversationView the pager created for it. Every mutator changes the list and then
 * calls notifyDataSetChanged. The pager then asks getItemPosition about each live view, which
 * looks the view up by title and reports its new index or POSITION_NONE. instantiateItem builds
 * and registers the view, then calls back into the context. The context must implement
 * ConversationListener, and that callback is how buffered messages reach the new view.
 */
package es.dorvitix.engine;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import es.dorvitix.settings.Conversation;
import es.dorvitix.settings.ServerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Una página del ViewPager por conversación del servidor, en el orden en que se añaden.
 */
public class ConversationPagerAdapter extends PagerAdapter {

    private final Context context;
    private final ArrayList<Conversation> conversations = new ArrayList<Conversation>();
    /** Vistas creadas por el ViewPager, por título. */
    private final HashMap<String, ConversationView> views = new HashMap<String, ConversationView>();

    /** Las conversaciones llegan con addConversation, no del servidor. */
    public ConversationPagerAdapter(Context context, ServerInfo server) {
	this.context = context;
    }

    public void addConversation(Conversation conversation) {
	conversations.add(conversation);
	notifyDataSetChanged();
    }

    public void removeConversation(int index) {
	conversations.remove(index);
	notifyDataSetChanged();
    }

    public void clearConversations() {
	conversations.clear();
	notifyDataSetChanged();
    }

    public Conversation getConversation(int index) {
	// An out-of-range index such as -1 or getCount() gives null instead of throwing.
	return index >= 0 && index < conversations.size() ? conversations.get(index) : null;
    }

    /** -1 si no hay pestaña con ese título. */
    public int indexOf(String title) {
	// Linear scan by title, so if two pages share a title the first one wins.
	for (int i = 0; i < conversations.size(); i++)
	    if (conversations.get(i).getTitle().equals(title))
		return i;
	return -1;
    }

    /** null hasta que el ViewPager crea la vista de la pestaña. */
    public ConversationView getViewFor(String title) {
	return views.get(title);
    }

    @Override
    public int getCount() {
	return conversations.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
	return conversations.get(position).getTitle();
    }

    @Override
    public Object instantiateItem(View container, int position) {
	Conversation conversation = conversations.get(position);
	ConversationView view = new ConversationView(context, conversation);
	// The view is registered before the listener call below so getViewFor already finds it there.
	// A second page with the same title replaces the earlier view in the map.
	views.put(conversation.getTitle(), view);
	((ViewPager) container).addView(view);
	// el chat pasa el búfer a la vista y marca la pestaña, como con cada mensaje nuevo
	((ConversationListener) context).onConversationUpdated(conversation.getTitle());
	return view;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
	((ViewPager) container).removeView((View) object);
	// The map is keyed by title, so the view is removed by value; Collection.remove drops only one
	// matching entry.
	views.values().remove(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
	return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
	// Example: pages A and B, then removeConversation(0). B's view maps to title B, whose index is
	// now 0, so it moves. A's title gives -1, so its view gets POSITION_NONE and is destroyed.
	for (Map.Entry<String, ConversationView> entry : views.entrySet())
	    if (entry.getValue() == object) {
		int index = indexOf(entry.getKey());
		return index == -1 ? POSITION_NONE : index;
	    }
	// A view no longer in the map, already destroyed or never registered, is treated as gone.
	return POSITION_NONE;
    }
}
