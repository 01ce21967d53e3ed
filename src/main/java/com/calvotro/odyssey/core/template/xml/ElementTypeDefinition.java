package com.calvotro.odyssey.core.template.xml;

/**
 * sprite is null when its name is not among the loaded sprites; additionalSprites may be null.
 */
public final class ElementTypeDefinition {

	//The sprite to use for this type
	public SpriteDefinition sprite;
	
	//Additional sprites for this type
	public SpriteDefinition[] additionalSprites;
	
	//If this represents the default type
	public boolean isDefault;
	
	//The name of this type
	public String name;
}
