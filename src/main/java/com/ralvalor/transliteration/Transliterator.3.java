package com.ralvalor.transliteration;

import java.util.ArrayList;

class Transliterator{
/**
 * Chars equal to this are dropped by convertText and convertReordered.
 */
private final static String SKIPTISTR = ":";

private final static int ITRANS_TABLE=2;

private final static int MAL = 3;
private final static int HIN = 0;
private final static int GUJ = 1;
private final static int TAMIL = 4;
private final static int TEL = 5;
private final static int KAN = 6;
private final static int PUN = 2;
private final static int ORI = 7;
private final static int BEN = 8;
private final static int ASSAMESE = 9;
private final static int MAR = 10;
private final static int KON = 11;
private final static int NEP = 12;
private final static int SAN = 13;
private final static int MAI = 14;  //maithili
private final static int BOD = 15;  //bodo
private final static int DOG = 16;  //dogri
private final static int KAS = 17;  //kasmiri
private final static int SINDHI = 20; //sindhi

private final static int OTHERLAN = 21; //others

private SimpleTable table;

// internal parameter
private char     lastChar;
private byte     language;
private int      cursor2;
private final int      kind;
private ArrayList    history;
private Candidate    cursor;
private DictionaryResources lexicon;
private byte[] byteBuffer;


/**
 * Returns null as soon as any char is above 'Z'. An empty string goes straight to transliterate.
 */
private String convertIfLegacy(String input)
{
  for(int i=0; i < input.length(); i++) // only input made of chars up to 'Z' is converted
    if (input.charAt(i) > 'Z')
      return null;
  return transliterate(input);
}            


/**
 * lastChar moves to the column's block base only when the language changes, and several languages
 * share 0x0900. Unknown columns fall back to Hindi. The dictionary and map are reloaded on every
 * call.
 */
private void setScript(int column)
{
  switch(column) {
  case HIN:
    if (language != HIN) {
      lastChar = 0x0900;
      language = HIN;
    }
    break;
  case BEN:
    if (language != BEN) {
      lastChar = 0x0980;
      language = BEN;
    }
    break;
  case GUJ:
    if (language != GUJ) {
      lastChar = 0x0a80;
      language = GUJ;
    }
    break;
  case KAN:
    if (language != KAN) {
      lastChar = 0x0c80;
      language = KAN;
    }
    break;
  case MAL:
    if (language != MAL) {
      lastChar = 0x0d00;
      language = MAL;
    }
    break;
  case PUN:
    if (language != PUN) {
      lastChar = 0x0a00;
      language = PUN;
    }
    break;
  case TAMIL:
    if (language != TAMIL) {
      lastChar = 0x0b80;
      language = TAMIL;
    }
    break;
  case TEL:
    if (language != TEL) {
      lastChar = 0x0c00;
      language = TEL;
    }
    break;
  case ORI:
    if (language != ORI) {
      lastChar = 0x0b00;
      language = ORI;
    }
    break;
  case ASSAMESE:
    if (language != ASSAMESE) {
      lastChar = 0x0980;
      language = ASSAMESE;
    }
    break;
   case MAR:
    if (language != MAR) {
      lastChar = 0x0900;
      language = MAR;
    }
    break; 
  case KON:
    if (language != KON) {
      lastChar = 0x0900;
      language = KON;
    }
    break; 
  case NEP:
    if (language != NEP) {
      lastChar = 0x0900;
      language = NEP;
    }
    break; 
  case SAN:
    if (language != SAN) {
      lastChar = 0x0900;
      language = SAN;
    }
    break; 

  case OTHERLAN:
    if (language != OTHERLAN) {
      lastChar = 0x1c00;
      language = OTHERLAN;
    }
    break;

  case 18:
    if (language != 18) {
      lastChar = 0x0900;
      language = 18;
    }
    break;
  case 19:
    if (language != 19) {
      lastChar = 0x0900;
      language = 19;
    }
    break;
  case SINDHI:
    if (language != SINDHI) {
      lastChar = 0x0600;
      language = SINDHI;
    }
    break;
  case MAI:
    if (language != MAI) {
      lastChar = 0x0900;
      language = MAI;
    }
    break;
  case BOD:
    if (language != BOD) {
      lastChar = 0x0900;
      language = BOD;
    }
    break;
  case DOG:
    if (language != DOG) {
      lastChar = 0x0900;
      language = DOG;
    }
    break;
  case KAS:
    if (language != KAS) {
      lastChar = 0x0980;
      language = KAS;
    }
    break;
  default:
    if (language != HIN) {
      lastChar = 0x0900;
      language = HIN;
    }
  }
    lexicon.loadDictionary(ITRANS_TABLE,(int)language);
    lexicon.loadMap(ITRANS_TABLE,(int)language);
}


/**
 * Each kept char becomes lastChar plus its own code. With the Hindi base 0x0900, 'M' (0x4D) gives
 * U+094D. ':' is dropped. When notEndOfString is true the result must not be empty, since its last
 * char is read to test for a trailing consonant: offset 0x15-0x39, 0x58-0x5F or 0x3C after masking
 * with 0x7f.
 */
private String convertText(String source,boolean notEndOfString)
{
   if(source==null)
    return null;
   StringBuilder dest = new StringBuilder();
   // Sindhi skips the base offset, the ':' skip and the virama step. Every char, ':' included, is
   // looked up in CharTables.charMap by its code.
   if(language == SINDHI)
   {
         for ( int i=0; i< source.length(); i++)
            dest.append( (char)CharTables.charMap[(int)source.charAt(i)] );
            return dest.toString();
   }
   
   for ( int i=0; i< source.length(); i++)
   {
       if(source.charAt(i) != SKIPTISTR.charAt(0)){                     
              // Constants 7 and 3 are ORI and MAL. For them '\r' becomes a zero width joiner
              // rather than an offset char.
              if(source.charAt(i) == '\r' && (language == 7 || language == 3))
              	dest.append('\u200d'); // zero width joiner
              else if(language == ASSAMESE && source.charAt(i) == 'q' && i>1 && source.charAt(i-1) == 'M')
              {
                // Assamese 'q' right after 'M' takes offset 44 from the script base instead of its
                // own code. The i>1 test means this applies only from the third character on.
                dest.append( (char)(44 + lastChar) );
              }
              else  
                	dest.append( (char)(source.charAt(i) + lastChar));
       		}

   }
       
    // after a trailing consonant, add virama
   if ( notEndOfString && ((dest.charAt(dest.length()-1)&0x7f) >= 0x15 && (dest.charAt(dest.length()-1)&0x7f) <= 0x39 || 
     (dest.charAt(dest.length()-1)&0x7f) >= 0x58 && (dest.charAt(dest.length()-1)&0x7f) <= 0x5f || (dest.charAt(dest.length()-1)&0x7f) == 0x3c) )
   		dest.append( (char)('M' + lastChar) );

   return dest.toString();
   
}

/**
 * Uses the same offset mapping as convertText. nextChars must not be null. The
 * Tamil/Malayalam/Kannada/Telugu virama check runs after the trailing-consonant one, and a virama
 * added there (offset 0x4D) is outside the consonant ranges, so no second virama is appended.
 */
private String convertReordered(String source,String nextChars,boolean notEndOfString)
{
   if(source==null)
      return null;
   StringBuilder dest = new StringBuilder();
   int i;

   for ( i=0; i< source.length(); i++) {
       if (source.charAt(i) != SKIPTISTR.charAt(0)) {  // must not include special
         	if(language == ASSAMESE && source.charAt(i) == 'q' && i>1
              && source.charAt(i-1) == 'M') {
              	dest.append( (char)(44 + lastChar) );
              }
           else
           		dest.append( (char)(source.charAt(i) + lastChar));
       }
   }
   // after a trailing consonant, add virama
   if (notEndOfString
       && ((dest.charAt(dest.length()-1)&0x7f) >= 0x15 && (dest.charAt(dest.length()-1)&0x7f) <= 0x39 || 
           (dest.charAt(dest.length()-1)&0x7f) >= 0x58 && (dest.charAt(dest.length()-1)&0x7f) <= 0x5f || 
           (dest.charAt(dest.length()-1)&0x7f) == 0x3c) )
       dest.append( (char)('M' + lastChar) );
   // in Tamil, Malayalam, Kannada and Telugu a consonant not followed by 'a' gets a virama
   if (nextChars.length() > 0 && nextChars.charAt(nextChars.length()-1) != 'a'
       && dest.length() >= 1 && (language == TAMIL || language == MAL || language == KAN || language == TEL)  
       && ((dest.charAt(dest.length()-1)&0x7f) >= 0x15 && (dest.charAt(dest.length()-1)&0x7f) <= 0x39 || 
           (dest.charAt(dest.length()-1)&0x7f) >= 0x58 && (dest.charAt(dest.length()-1)&0x7f) <= 0x5f || 
           (dest.charAt(dest.length()-1)&0x7f) == 0x3c) )
       dest.append( (char)('M' + lastChar) ); // add virama

   // Gurmukhi: rewrite virama clusters, a doubled consonant becomes addak plus the consonant

   if(language == PUN)
   {
     StringBuilder formed = new StringBuilder();
     int destlength = dest.length();
       for (i=0; i< dest.length(); i++) 
       {
       	 // i < length-2 keeps i+2 in range. A consonant, virama and the same consonant, e.g.
       	 // U+0A15 U+0A4D U+0A15, becomes U+0A71 U+0A15.
       	 if(i < dest.length()-2 && dest.charAt(i+1) == '\u0A4D')
         {
            if(dest.charAt(i) == dest.charAt(i+2))
            {
                formed.append('\u0A71');
				formed.append(dest.charAt(i));
				i+=2;
            }
        	else if(dest.charAt(i+2) == '\u0A2F')
        	{
            	// When the char after ya passes isCodeCharC, it is shifted down by 56. All four
            	// input chars are consumed, by i+=3 plus the loop's i++.
            	if(i+3 < destlength && isCodeCharC(dest.charAt(i+3)))
            	{
            		formed.append(dest.charAt(i));
            		formed.append('\u0A3F');	
            		formed.append( (char)(dest.charAt(i+3) - 56 ));
            		i+=3;
            		continue;
            	}
            	else
            	{
                	formed.append(dest.charAt(i));
            		formed.append('\u0A3F');
                	formed.append('\u0A06');
            	}
            	i+=2;
        	}
        	else
        	{
            	// Any other virama cluster drops the virama and keeps both characters.
            	formed.append(dest.charAt(i));
            	formed.append(dest.charAt(i+2));
            	i+=2;
        	}
      } 
      else 
         formed.append(dest.charAt(i));
      
	 }
   return formed.toString();
   }
   return dest.toString();
}

private String mapSuffix(String source)
{
    // This throws if cursor.consumed exceeds the source length. Only the exact listed remainders
    // map; anything else gives null.
    String text = source.substring(cursor.consumed);
	if(text!=null && text.equals("lu"))
	   return cursor.text+"2A";
	else if(text!=null && text.equals("u"))
	   return cursor.text+"A";
	else if(text!=null && text.equals("llu"))
	   return cursor.text+"3M3A";
	else if(text!=null && text.equals("ki"))
	   return cursor.text+"\025?";
	else if(text!=null && text.equals("ku"))
	   return cursor.text+"\025A";
	else if(text!=null && text.equals("du"))
	   return cursor.text+"!A";
	else if(text!=null && text.equals("lo"))
	   return cursor.text+"2K";
	else if(text!=null && text.equals("ta"))
	   return cursor.text+"\37";
	else 
	   return null;
}
/**
 * This is a reverse lookup of charMap starting at index 1, since 0 means not found. The first zero
 * entry ends the search, so the table must contain one.
 */
private char findTableIndex(char ch)
{
    for(int i=1;;i++)
	{
	   if(CharTables.charMap[i]==0)
	   {
	   	 return 0;
	   }
	   else if(ch == CharTables.charMap[i])
	   {
	   	 return (char)i;
	   }
	}
}
}
