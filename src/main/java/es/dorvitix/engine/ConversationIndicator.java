/*
 * Custom view that draws every title from the pager's adapter on one line, centred on the current
 * page, with a footer line and an optional underline under the current title. It listens for page
 * selection, moves status 2 to the newly shown conversation and redraws. setServer must come
 * before setViewPager, because setViewPager refreshes at once using the server's conversations.
 * The pager's adapter must be a ConversationPagerAdapter.
 */
package es.dorvitix.engine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import es.dorvitix.settings.Conversation;
import es.dorvitix.settings.ServerInfo;

/**
 * Títulos de las pestañas sobre el ViewPager: la actual en el centro y subrayada, las demás a
 * los lados, cada una en el color de su estado (mensaje nuevo azul, te nombran rojo).
 */
public class ConversationIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * Horizontal space added to each measured title; half of it goes before the text.
     */
    private static final float PADDING = 24;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ServerInfo server;
    private ViewPager pager;
    private Typeface typeface = Typeface.DEFAULT;
    private int footerColor;
    private float footerLineHeight;
    private float footerIndicatorHeight;
    private FooterIndicatorStyle footerIndicatorStyle;
    private int selectedColor;
    private boolean selectedBold;
    private int textColor;

    public ConversationIndicator(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    public void setServer(ServerInfo server) { this.server = server; }
    public void setTypeface(Typeface typeface) { this.typeface = typeface; }
    public void setFooterColor(int color) { footerColor = color; }
    public void setFooterLineHeight(float height) { footerLineHeight = height; }
    public void setFooterIndicatorHeight(float height) { footerIndicatorHeight = height; }
    public void setFooterIndicatorStyle(FooterIndicatorStyle style) { footerIndicatorStyle = style; }
    public void setSelectedColor(int color) { selectedColor = color; }
    public void setSelectedBold(boolean bold) { selectedBold = bold; }
    public void setTextColor(int color) { textColor = color; }

    public void setTextSize(float size) {
	paint.setTextSize(size);
	invalidate();
    }

    public void setViewPager(ViewPager pager) {
	this.pager = pager;
	// setOnPageChangeListener keeps a single listener, so this replaces any listener set on the
	// pager earlier.
	pager.setOnPageChangeListener(this);
	refresh();
    }

    /** Marca la conversación actual como en pantalla (estado 2) y vuelve a dibujar. */
    public void refresh() {
	ConversationPagerAdapter adapter = (ConversationPagerAdapter) pager.getAdapter();
	Conversation current = adapter.getConversation(pager.getCurrentItem());
	// Any other conversation still at status 2 drops to 1, so at most one of the server's
	// conversations stays marked on screen.
	for (Conversation conversation : server.getConversations())
	    if (conversation.getStatus() == 2 && conversation != current)
		conversation.setStatus(1);
	// With a null current, nothing is promoted and every conversation ends below 2.
	if (current != null)
	    current.setStatus(2);
	invalidate();
    }

    /**
     * Statuses 2, 3 and 5 get their own colours; every other value uses textColor.
     */
    private int colorFor(int status) {
	switch (status) {
	case 2: return selectedColor;
	case 3: return 0xFF1565C0;
	case 5: return 0xFFCC0000;
	default: return textColor;
	}
    }

    private void setFont(boolean selected) {
	// Bold is applied only to the selected title, and only when selectedBold is set.
	paint.setTypeface(Typeface.create(typeface, selected && selectedBold ? Typeface.BOLD : Typeface.NORMAL));
    }

    @Override
    protected void onDraw(Canvas canvas) {
	super.onDraw(canvas);
	ConversationPagerAdapter adapter = (ConversationPagerAdapter) pager.getAdapter();
	int count = adapter.getCount();
	int current = pager.getCurrentItem();
	// Also covers a current index left past the end after pages were removed.
	if (count == 0 || current >= count)
	    return;
	float[] widths = new float[count];
	for (int i = 0; i < count; i++) {
	    // Measured with the same font used for drawing, so the bold selected title gets its wider
	    // width.
	    setFont(i == current);
	    widths[i] = paint.measureText(adapter.getPageTitle(i).toString()) + PADDING;
	}
	// la actual en el centro, las anteriores a su izquierda y las siguientes a su derecha
	float[] left = new float[count];
	// Example: width 400 and widths 60, 80 and 50 with current 1 give left positions 100, 160 and
	// 240; titles past the edges fall outside the view.
	left[current] = (getWidth() - widths[current]) / 2;
	for (int i = current - 1; i >= 0; i--)
	    left[i] = left[i + 1] - widths[i];
	for (int i = current + 1; i < count; i++)
	    left[i] = left[i - 1] + widths[i - 1];
	// ascent is negative, so this centres the text vertically in the height left above the
	// indicator.
	float baseline = (getHeight() - footerIndicatorHeight - paint.descent() - paint.ascent()) / 2;
	for (int i = 0; i < count; i++) {
	    setFont(i == current);
	    paint.setColor(colorFor(adapter.getConversation(i).getStatus()));
	    canvas.drawText(adapter.getPageTitle(i).toString(), left[i] + PADDING / 2, baseline, paint);
	}
	paint.setColor(footerColor);
	// The footer line spans the full width; the underline, when that style is chosen, uses the
	// same colour and the current title's box.
	canvas.drawRect(0, getHeight() - footerLineHeight, getWidth(), getHeight(), paint);
	if (footerIndicatorStyle == FooterIndicatorStyle.Underline)
	    canvas.drawRect(left[current], getHeight() - footerIndicatorHeight,
		    left[current] + widths[current], getHeight(), paint);
    }

    @Override
    public void onPageSelected(int position) {
	refresh();
    }

    /**
     * Scrolling is not tracked, so the titles move only when a page is selected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageScrollStateChanged(int state) {}
}
