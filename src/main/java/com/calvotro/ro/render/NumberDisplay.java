/*
 * Shows an int as a row of digit sprites. setValue splits the value into sprite indices, most
 * significant first, and sums the cached digit widths. draw then walks those indices from originX
 * using one of three alignments. init fetches the ten digit sprites, measures them and lays the
 * value out again; only after that does it mark the display ready, so DrawManager draws nothing
 * earlier.
 */
package com.calvotro.ro.render;

import android.content.Context;

import com.calvotro.ro.util.MathUtils;
import com.calvotro.ro.render.graphics.Texture;
import com.calvotro.ro.render.graphics.sprite.Sprite;

/**
 * A display of numbers drawn with one sprite per digit
 *
 */
public class NumberDisplay extends Drawable
{
    // Alignment: 0 left, 1 right, 2 centre
    public int alignment = 0;

    /**
     * Slot d holds the sprite for digit d, filled by init.
     */
    private final Sprite digitSprites[] = new Sprite[10];
    /**
     * Sprite width minus twice the texture's left and right offsets. Filled by init and zero until then.
     */
    private final float digitWidths[] = new float[10]; // Cached for measurement

    /**
     * Has room for as many digits as Integer.MAX_VALUE has. The first digitCount slots hold the
     * current value's digits, most significant first.
     */
    private int digitIndices[] = new int[MathUtils.countDigits(Integer.MAX_VALUE)];
    private int digitCount = 0;
    /**
     * Counts digit widths only; spacing is not included.
     */
    private float totalWidth = 0.0f;
    /**
     * Minus half of totalWidth, used only by centre alignment.
     */
    private float startOffset = 0.0f;
    public int spacing = 0; // Additional space between digits when drawing
    public float originX;
    public float originY;

    private int value = 0;

    /**
     * Tells init whether to keep a value set before init or to fall back to 0.
     */
    private boolean valueSet = false;

    @Override
    public float computeArea()
    {
        // The display reports no area, so DrawManager stores 0 for it.
        return 0.0f;
    }

    @Override
    public void draw(Object context, long now)
    {
        float x = originX;
        // Left alignment draws rightwards from originX, stepping by each digit's width plus
        // spacing. Alignments other than 0, 1 and 2 draw nothing.
        if(alignment == 0)
        {
            for(int i = 0; i < digitCount; ++i)
            {
                digitSprites[digitIndices[i]].renderAt(context, x, originY, now);
                x += digitWidths[digitIndices[i]] + spacing;
            }
        }
        else if(alignment == 1)
        {
            // Right alignment draws the last digit at originX. Before each earlier digit, it steps
            // left by the width of the digit just drawn plus spacing.
            for(int i = digitCount - 1; i >= 0; --i)
            {
                digitSprites[digitIndices[i]].renderAt(context, x, originY, now);
                x -= digitWidths[digitIndices[i]] + spacing;
            }
        }
        else if(alignment == 2)
        {
            // Centre alignment starts half the summed digit widths left of originX; that half does
            // not include spacing.
            x += startOffset;
            for(int i = 0; i < digitCount; ++i)
            {
                digitSprites[digitIndices[i]].renderAt(context, x, originY, now);
                x += digitWidths[digitIndices[i]] + spacing;
            }
        }
    }

    public final synchronized void setValue(int value)
    {
        this.value = value;
        // build indices from value
        digitCount = layoutDigits(value);
        valueSet = true;
    }

    @Override
    public void init(Context context)
    {
        digitSprites[0] = RenderManager.instance.getRenderer().getSpriteRegistry().getSprite(Sprite.NUMBER_0);
        digitSprites[1] = RenderManager.instance.getRenderer().getSpriteRegistry().getSprite(Sprite.NUMBER_1);
        digitSprites[2] = RenderManager.instance.getRenderer().getSpriteRegistry().getSprite(Sprite.NUMBER_2);
        digitSprites[3] = RenderManager.instance.getRenderer().getSpriteRegistry().getSprite(Sprite.NUMBER_3);
        digitSprites[4] = RenderManager.instance.getRenderer().getSpriteRegistry().getSprite(Sprite.NUMBER_4);
        digitSprites[5] = RenderManager.instance.getRenderer().getSpriteRegistry().getSprite(Sprite.NUMBER_5);
        digitSprites[6] = RenderManager.instance.getRenderer().getSpriteRegistry().getSprite(Sprite.NUMBER_6);
        digitSprites[7] = RenderManager.instance.getRenderer().getSpriteRegistry().getSprite(Sprite.NUMBER_7);
        digitSprites[8] = RenderManager.instance.getRenderer().getSpriteRegistry().getSprite(Sprite.NUMBER_8);
        digitSprites[9] = RenderManager.instance.getRenderer().getSpriteRegistry().getSprite(Sprite.NUMBER_9);
        // Each sprite is inited before its frame texture and width are read.
        for (int i = 0; i < digitSprites.length; ++i)
        {
            digitSprites[i].init(context);
            Texture t = digitSprites[i].frameTexture(null);
            digitWidths[i] = digitSprites[i].width - (t.offsetLeft * 2.0f + t.offsetRight * 2.0f);
        }
        // The digits are laid out again now that their widths are known. A value set before init
        // keeps its digits. Otherwise 0 is shown so draw has something laid out.
        setValue(valueSet ? value : 0);
        ready = true;
    }

    /**
     * Returns the digit count and, as side effects, fills digitIndices, totalWidth and
     * startOffset. It uses whatever widths are cached at the time, which are zero before init.
     */
    final int layoutDigits(int value)
    {
        float totalWidth = 0;

        final int digitCount = MathUtils.countDigits(value);

        // A one-digit value is its own sprite index.
        if (digitCount == 1)
        {
            digitIndices[0] = value;
            totalWidth += digitWidths[value];
        }
        else
        {
            // Slots are filled from the last one backwards. Example with 472: 472 % 10 = 2 goes in
            // slot 2; 472 % 100 = 72 and 72 / 10 = 7 goes in slot 1; 472 % 1000 = 472 and 472 /
            // 100 = 4 goes in slot 0.
            int digitIndex = digitCount - 1;
            int scale = 10;
            int power = 10;
            for (int i = 0; i < digitCount; ++i)
            {
                // value % power keeps the lowest digits. Dividing by scale, one power of ten
                // behind power, leaves only the highest of those digits.
                final int digit = value % power;
                if (i > 0)
                {
                    digitIndices[digitIndex] = digit / scale;
                    scale *= 10;
                }
                else
                {
                    digitIndices[digitIndex] = digit;
                }
                // Keep a running total of widths for alignment purposes
                totalWidth += digitWidths[digitIndices[digitIndex]];
                // Move to next power (and thus next digit)
                power *= 10;
                --digitIndex;
            }
        }

        // Example: digit widths 10, 12 and 10 give totalWidth 32 and startOffset -16.
        startOffset = -(totalWidth / 2.0f);
        this.totalWidth = totalWidth;
        return digitCount;
    }

    public final float getTotalWidth()
    {
        return this.totalWidth;
    }

    public final void addValue(int val)
    {
        // The sum wraps on int overflow, as Java int addition does.
        setValue(this.value + val);
    }
}
