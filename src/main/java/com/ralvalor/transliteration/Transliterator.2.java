package com.ralvalor.transliteration;

class Transliterator {
	private char lastChar;
	private int resultCount;
	private byte language;

	/**
	 * Converts an encoded syllable string into script characters, each one an offset from the
	 * script's block base. The token is the source word, used for context rules such as prefixes
	 * and suffixes.
	 */
	private String transliterate(String text, String token) {
		StringBuilder sb = new StringBuilder();
		if (text == null) {
			return null;
		}
		switch (this.language) {
		case 0:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 18:
			for (int i = 0; i < text.length(); i++) {
				char ch = text.charAt(i);
				if (ch != '\u0002') {
					if (ch != '\f') {
						if (ch != '\u000e') {
							if (ch != '\u0012') {
								if (ch != ')') {
									if (ch != ':') {
										if (ch != 'J') {
											if (ch != '_') {
												int nextIndex;
												skipNext: {
													if (ch != '0') {
														if (ch != '1') {
															if (ch != '3' && ch != '4') {
																if (ch != 'E') {
																	if (ch != 'F') {
																		if (ch != '|' && ch != '}') {
																			sb.append((char) (text.charAt(i) + this.lastChar));
																		}
																		continue;
																	}
																	sb.append((char) (this.lastChar + 71));
																	continue;
																}
																sb.append((char) (this.lastChar + 72));
																continue;
															}
															sb.append((char) (this.lastChar + 50));
															continue;
														}
														if (i > 0) {
															sb.append((char) (this.lastChar + 48));
															continue;
														}
														if (i < text.length() - 1) {
															nextIndex = i + 1;
															if (text.charAt(nextIndex) == 'M') {
																sb.append((char) (this.lastChar + 48));
																break skipNext;
															}
														}
														sb.append((char) (this.lastChar + 48));
														continue;
													}
													if (i > 0) {
														sb.append((char) (this.lastChar + 48));
														continue;
													}
													if (i < text.length() - 1) {
														nextIndex = i + 1;
														if (text.charAt(nextIndex) == 'M') {
															sb.append((char) (this.lastChar + 48));
															break skipNext;
														}
													}
													sb.append((char) (this.lastChar + 48));
													continue;
												}
												i = nextIndex;
											} else {
												sb.append((char) (this.lastChar + 47));
											}
										} else {
											sb.append((char) (this.lastChar + 75));
										}
									}
								} else {
									sb.append((char) (this.lastChar + 40));
								}
							} else {
								sb.append((char) (this.lastChar + 19));
							}
						} else {
							sb.append((char) (this.lastChar + 15));
						}
					}
				} else if (i < text.length() - 1) {
					int nextIndex = i + 1;
					if (isVowelSign(text.charAt(nextIndex))) {
						sb.append((char) (this.lastChar + 40));
						sb.append((char) (text.charAt(nextIndex) + 56 + this.lastChar));
						i = nextIndex;
					} else {
						sb.append((char) (text.charAt(i) + this.lastChar));
					}
				} else {
					sb.append((char) (text.charAt(i) + this.lastChar));
				}
			}
			break;
		case 1:
			for (int i = 0; i < text.length(); i++) {
				char ch = text.charAt(i);
				if (ch != '\u0011') {
					if (ch != '\u0012') {
						if (ch != ')') {
							if (ch != '4') {
								if (ch != ':' && ch != '<') {
									int nextIndex;
									skipNext: {
										if (ch != '0') {
											if (ch != '1') {
												if (ch != 'E') {
													if (ch != 'F') {
														if (ch != 'I') {
															if (ch != 'J') {
																if (ch != '|' && ch != '}') {
																	switch (ch) {
																	case '\f':
																		break;
																	case '\r': {
																		sb.append((char) (this.lastChar + 15));
																		break;
																	}
																	case '\u000e': {
																		sb.append((char) (this.lastChar + 15));
																		break;
																	}
																	default:
																		switch (ch) {
																		case 'X': {
																			sb.append((char) (this.lastChar + 21));
																			continue;
																		}
																		case 'Y': {
																			sb.append((char) (this.lastChar + 22));
																			continue;
																		}
																		case 'Z': {
																			sb.append((char) (this.lastChar + 23));
																			continue;
																		}
																		case '[': {
																			sb.append((char) (this.lastChar + 28));
																			continue;
																		}
																		case '\\': {
																			sb.append((char) (this.lastChar + 33));
																			continue;
																		}
																		case ']': {
																			sb.append((char) (this.lastChar + 34));
																			continue;
																		}
																		case '^': {
																			sb.append((char) (this.lastChar + 43));
																			continue;
																		}
																		case '_': {
																			sb.append((char) (this.lastChar + 47));
																			continue;
																		}
																		default: {
																			sb.append((char) (text.charAt(i) + this.lastChar));
																			continue;
																		}
																		}
																	}
																}
																continue;
															}
															sb.append((char) (this.lastChar + 75));
															continue;
														}
														sb.append((char) (this.lastChar + 76));
														continue;
													}
													sb.append((char) (this.lastChar + 71));
													continue;
												}
												sb.append((char) (this.lastChar + 72));
												continue;
											}
											if (i > 0) {
												sb.append((char) (this.lastChar + 48));
												continue;
											}
											if (i < text.length() - 1) {
												nextIndex = i + 1;
												if (text.charAt(nextIndex) == 'M') {
													sb.append((char) (this.lastChar + 48));
													break skipNext;
												}
											}
											sb.append((char) (this.lastChar + 48));
											continue;
										}
										if (i > 0) {
											sb.append((char) (this.lastChar + 48));
											continue;
										}
										if (i < text.length() - 1) {
											nextIndex = i + 1;
											if (text.charAt(nextIndex) == 'M') {
												sb.append((char) (this.lastChar + 48));
												break skipNext;
											}
										}
										sb.append((char) (this.lastChar + 48));
										continue;
									}
									i = nextIndex;
								}
							} else {
								sb.append((char) (this.lastChar + 51));
							}
						} else {
							sb.append((char) (this.lastChar + 40));
						}
					} else {
						sb.append((char) (this.lastChar + 19));
					}
				} else {
					sb.append((char) (this.lastChar + 20));
				}
			}
			break;
		case 2:
			for (int i = 0; i < text.length(); i++) {
				char ch = text.charAt(i);
				if (ch != '\u0003') {
					if (ch != '\u0005') {
						int nextIndex;
						skipNext: {
							if (ch != '#') {
								if (ch == '/') {
									if (i > 0) {
										int prevIndex = i - 1;
										if (text.charAt(prevIndex) != 'M') {
											skipNextVowel: {
												if (text.charAt(prevIndex) != '\u0006' && text.charAt(prevIndex) != '>') {
													if (text.charAt(prevIndex) != '\b' && text.charAt(prevIndex) != '@'
															&& text.charAt(prevIndex) != '\u0007' && text.charAt(prevIndex) != '?') {
														if (text.charAt(prevIndex) != '\t' && text.charAt(prevIndex) != '\n'
																&& text.charAt(prevIndex) != '\u0013' && text.charAt(prevIndex) != 'A'
																&& text.charAt(prevIndex) != 'B' && text.charAt(prevIndex) != 'J'
																&& text.charAt(prevIndex) != 'K') {
															if (text.charAt(prevIndex) != '\u000e' && text.charAt(prevIndex) != 'G'
																	&& text.charAt(prevIndex) != '\u000f'
																	&& text.charAt(prevIndex) != 'F') {
																sb.append((char) (text.charAt(i) + this.lastChar));
																continue;
															}
															if (i < text.length() - 1) {
																nextIndex = i + 1;
																if (isDependentVowel(text.charAt(nextIndex))) {
																	if (text.charAt(nextIndex) == '?') {
																		sb.append((char) (this.lastChar + 7));
																		break skipNextVowel;
																	}
																	if (text.charAt(nextIndex) == '@') {
																		sb.append((char) (this.lastChar + 8));
																		break skipNextVowel;
																	}
																	sb.append((char) (text.charAt(i) + this.lastChar));
																	continue;
																}
															}
															sb.append((char) (this.lastChar + 5));
															continue;
														}
														if (i < text.length() - 1) {
															nextIndex = i + 1;
															if (isDependentVowel(text.charAt(nextIndex))) {
																if (text.charAt(nextIndex) == '>') {
																	sb.append((char) (this.lastChar + 7));
																	sb.append((char) (this.lastChar + 6));
																	break skipNext;
																}
																if (text.charAt(nextIndex) == '?') {
																	sb.append((char) (this.lastChar + 7));
																	break skipNextVowel;
																}
																if (text.charAt(nextIndex) == '@') {
																	sb.append((char) (this.lastChar + 8));
																	break skipNextVowel;
																}
																sb.append((char) (text.charAt(i) + this.lastChar));
																continue;
															}
														}
														sb.append((char) (this.lastChar + 5));
														continue;
													}
													if (i < text.length() - 1) {
														nextIndex = i + 1;
														if (isDependentVowel(text.charAt(nextIndex))) {
															if (text.charAt(nextIndex) == '>') {
																sb.append((char) (this.lastChar + 6));
																break skipNextVowel;
															}
															if (text.charAt(nextIndex) == '?') {
																sb.append((char) (this.lastChar + 7));
																break skipNextVowel;
															}
															if (text.charAt(nextIndex) == '@') {
																sb.append((char) (this.lastChar + 8));
																break skipNextVowel;
															}
															if (text.charAt(nextIndex) == 'A') {
																sb.append((char) (this.lastChar + 9));
																break skipNextVowel;
															}
															if (text.charAt(nextIndex) == 'B') {
																sb.append((char) (this.lastChar + 10));
																break skipNextVowel;
															}
															sb.append((char) (text.charAt(i) + this.lastChar));
															continue;
														}
													}
													sb.append((char) (this.lastChar + 5));
													continue;
												}
												if (i < text.length() - 1) {
													nextIndex = i + 1;
													if (isDependentVowel(text.charAt(nextIndex))) {
														if (text.charAt(nextIndex) == '>') {
															sb.append((char) (this.lastChar + 7));
															sb.append((char) (this.lastChar + 6));
															break skipNext;
														}
														if (text.charAt(nextIndex) == '?') {
															sb.append((char) (this.lastChar + 7));
															break skipNextVowel;
														}
														if (text.charAt(nextIndex) == '@') {
															sb.append((char) (this.lastChar + 8));
															break skipNextVowel;
														}
														if (text.charAt(nextIndex) == 'A') {
															sb.append((char) (this.lastChar + 7));
															sb.append((char) (this.lastChar + 9));
															break skipNextVowel;
														}
														if (text.charAt(nextIndex) == 'B') {
															sb.append((char) (this.lastChar + 7));
															sb.append((char) (this.lastChar + 10));
															break skipNextVowel;
														}
														if (text.charAt(nextIndex) != 'G' && text.charAt(nextIndex) != 'F') {
															if (text.charAt(nextIndex) == 'K') {
																sb.append((char) (this.lastChar + 7));
																sb.append((char) (this.lastChar + 19));
																break skipNextVowel;
															}
															sb.append((char) (text.charAt(i) + this.lastChar));
															continue;
														}
														sb.append((char) (this.lastChar + 15));
														break skipNextVowel;
													}
												}
												sb.append((char) (this.lastChar + 7));
												continue;
											}
											i = nextIndex;
											continue;
										}
									}
									sb.append((char) (text.charAt(i) + this.lastChar));
									continue;
								}
								if (ch == '1') {
									sb.append((char) (this.lastChar + 48));
									continue;
								}
								if (ch == '7') {
									sb.append((char) (this.lastChar + 54));
									continue;
								}
								if (ch == ':') {
									continue;
								}
								if (ch == 'C') {
									sb.append((char) (this.lastChar + 48));
									continue;
								}
								if (ch == '\u0011') {
									sb.append((char) (this.lastChar + 5));
									continue;
								}
								if (ch == '\u0012') {
									sb.append((char) (this.lastChar + 19));
									continue;
								}
								if (ch != '(') {
									if (ch == ')') {
										sb.append((char) (this.lastChar + 40));
										continue;
									}
									if (ch == '3' || ch == '4') {
										sb.append((char) (this.lastChar + 50));
										continue;
									}
									if (ch == 'E') {
										sb.append((char) (this.lastChar + 72));
										continue;
									}
									if (ch == 'F') {
										sb.append((char) (this.lastChar + 71));
										continue;
									}
									if (ch == 'I') {
										sb.append((char) (this.lastChar + 62));
										continue;
									}
									if (ch == 'J') {
										sb.append((char) (this.lastChar + 75));
										continue;
									}
									if (ch == '|' || ch == '}') {
										continue;
									}
									switch (ch) {
									case '\u000b':
										break;
									case '\f':
										continue;
									case '\r': {
										sb.append((char) (this.lastChar + 15));
										continue;
									}
									case '\u000e': {
										sb.append((char) (this.lastChar + 15));
										continue;
									}
									default:
										switch (ch) {
										case 'X': {
											sb.append((char) (this.lastChar + 21));
											continue;
										}
										case 'Y': {
											sb.append((char) (this.lastChar + 22));
											continue;
										}
										case 'Z': {
											sb.append((char) (this.lastChar + 23));
											continue;
										}
										case '[': {
											sb.append((char) (this.lastChar + 28));
											continue;
										}
										default:
											switch (ch) {
											case ']': {
												sb.append((char) (this.lastChar + 34));
												continue;
											}
											case '^': {
												sb.append((char) (this.lastChar + 43));
												continue;
											}
											case '_': {
												sb.append((char) (this.lastChar + 47));
												continue;
											}
											default: {
												sb.append((char) (text.charAt(i) + this.lastChar));
												continue;
											}
											}
										}
									}
									sb.append((char) (this.lastChar + 48));
									continue;
								}
							}
							if (i > 0 && i < text.length() - 2) {
								nextIndex = i + 1;
								if (text.charAt(nextIndex) == 'M') {
									int afterIndex = i + 2;
									if (text.charAt(afterIndex) == '8' || text.charAt(afterIndex) == '%'
											|| text.charAt(afterIndex) > '\u0019' && text.charAt(afterIndex) < ')') {
										sb.append((char) (this.lastChar + 2));
										break skipNext;
									}
								}
							}
							sb.append((char) (text.charAt(i) + this.lastChar));
							continue;
						}
						i = nextIndex;
					} else if (i == 0 && token.startsWith("o")) {
						sb.append((char) (this.lastChar + 19));
					} else {
						sb.append((char) (this.lastChar + 5));
					}
				} else {
					sb.append((char) (this.lastChar + 57));
				}
			}
			break;
		case 3:
			for (int i = 0; i < text.length(); i++) {
				char ch = text.charAt(i);
				if (ch != '\u0005') {
					if (ch != '\u0006') {
						if (ch != '\u0007') {
							if (ch != '\b') {
								if (ch != '\f') {
									if (ch != '\r') {
										if (ch != '(') {
											if (ch != ')') {
												if (ch != '2' && ch != '3') {
													if (ch != '|') {
														if (ch != '}') {
															int nextIndex;
															skipNext: {
																toSuffixCheck: switch (ch) {
																case '\u0001': {
																	sb.append((char) (this.lastChar + 2));
																	continue;
																}
																case '\u0013': {
																	if (i > 0) {
																		sb.append((char) (this.lastChar + 47));
																		sb.append((char) (this.lastChar + 75));
																		continue;
																	}
																	sb.append((char) (text.charAt(i) + this.lastChar));
																	continue;
																}
																case '\u001c':
																	break;
																case '\u001f': {
																	keepAsIs: {
																		if (i > 0) {
																			int prevIndex = i - 1;
																			if (text.charAt(prevIndex) == 'M' || text.charAt(prevIndex) == '\f'
																					|| text.charAt(prevIndex) == '}') {
																				break keepAsIs;
																			}
																		}
																		if (i < text.length() - 1) {
																			int afterIndex = i + 1;
																			if (text.charAt(afterIndex) == 'M' || text.charAt(afterIndex) == '\f'
																					|| text.charAt(afterIndex) == '}') {
																				break keepAsIs;
																			}
																		}
																		sb.append((char) (this.lastChar + 49));
																		sb.append((char) (this.lastChar + 77));
																		sb.append((char) (this.lastChar + 49));
																		continue;
																	}
																	sb.append((char) (text.charAt(i) + this.lastChar));
																	continue;
																}
																case '#': {
																	if (i == text.length() - 1 && token.length() > 2
																			&& token.endsWith("nn")) {
																		sb.append((char) (this.lastChar + 122));
																		continue;
																	}
																	sb.append((char) (this.lastChar + 35));
																	continue;
																}
																case '.': {
																	if (i == text.length() - 1) {
																		if (token.length() > 1
																				&& token.charAt(token.length() - 1) != 'a') {
																			sb.append((char) (this.lastChar + 2));
																			continue;
																		}
																		sb.append((char) (text.charAt(i) + this.lastChar));
																		continue;
																	}
																	sb.append((char) (text.charAt(i) + this.lastChar));
																	continue;
																}
																case '0': {
																	if (i == 0) {
																		if (i < text.length() - 1) {
																			nextIndex = i + 1;
																			if (text.charAt(nextIndex) == 'M') {
																				sb.append((char) (this.lastChar + 48));
																				break skipNext;
																			}
																		}
																		sb.append((char) (this.lastChar + 48));
																		continue;
																	}
																	if (i == text.length() - 1 && token.length() > 2
																			&& token.endsWith("rr")) {
																		sb.append((char) (this.lastChar + 124));
																		continue;
																	}
																	sb.append((char) (this.lastChar + 48));
																	continue;
																}
																case '6': {
																	sb.append((char) (this.lastChar + 55));
																	continue;
																}
																case ':':
																case '<':
																case 'I':
																	continue;
																case '>': {
																	if (i < text.length() - 1) {
																		nextIndex = i + 1;
																		if (text.charAt(nextIndex) != '\u0007'
																				&& text.charAt(nextIndex) != '\b') {
																			if (text.charAt(nextIndex) == '\t') {
																				sb.append((char) (this.lastChar + 76));
																				break skipNext;
																			}
																			sb.append((char) (this.lastChar + 62));
																			continue;
																		}
																		sb.append((char) (this.lastChar + 72));
																		break skipNext;
																	}
																	sb.append((char) (this.lastChar + 62));
																	continue;
																}
																case '@': {
																	if (i == text.length() - 1 && !token.endsWith("ee")) {
																		sb.append((char) (this.lastChar + 63));
																		continue;
																	}
																	sb.append((char) (text.charAt(i) + this.lastChar));
																	continue;
																}
																case 'E': {
																	sb.append((char) (this.lastChar + 77));
																	sb.append((char) (this.lastChar + 47));
																	sb.append((char) (this.lastChar + 62));
																	continue;
																}
																case 'G': {
																	sb.append((char) (text.charAt(i) - 1 + this.lastChar));
																	continue;
																}
																default:
																	switch (ch) {
																	case '\u000f': {
																		if (i > 0) {
																			sb.append((char) (this.lastChar + 47));
																			sb.append((char) (this.lastChar + 71));
																			continue;
																		}
																		if (token.startsWith("a")) {
																			sb.append((char) (this.lastChar + 14));
																			continue;
																		}
																		sb.append((char) (this.lastChar + 15));
																		continue;
																	}
																	case '\u0010': {
																		if (i > 0) {
																			sb.append((char) (this.lastChar + 47));
																			sb.append((char) (this.lastChar + 71));
																			continue;
																		}
																		sb.append((char) (this.lastChar + 5));
																		continue;
																	}
																	case '\u0011': {
																		sb.append((char) (this.lastChar + 5));
																		continue;
																	}
																	default:
																		switch (ch) {
																		case 'X': {
																			sb.append((char) (this.lastChar + 21));
																			continue;
																		}
																		case 'Y': {
																			sb.append((char) (this.lastChar + 22));
																			continue;
																		}
																		case 'Z': {
																			sb.append((char) (this.lastChar + 23));
																			continue;
																		}
																		case '[':
																			break toSuffixCheck;
																		case '\\': {
																			sb.append((char) (this.lastChar + 33));
																			continue;
																		}
																		case ']': {
																			sb.append((char) (this.lastChar + 34));
																			continue;
																		}
																		case '^': {
																			sb.append((char) (this.lastChar + 43));
																			continue;
																		}
																		case '_': {
																			sb.append((char) (this.lastChar + 47));
																			continue;
																		}
																		default: {
																			sb.append((char) (text.charAt(i) + this.lastChar));
																			continue;
																		}
																		}
																	}
																}
																// Words ending in s/se/z/ze get their own final form
																if (i != text.length() - 2) {
																	if (i == text.length() - 1) {
																		if (token.charAt(token.length() - 1) != 's'
																				&& !token.endsWith("se")
																				&& token.charAt(token.length() - 1) != 'z'
																				&& !token.endsWith("ze")) {
																			sb.append((char) (this.lastChar + 28));
																			continue;
																		}
																		sb.append((char) (this.lastChar + 56));
																		sb.append((char) (this.lastChar + 77));
																		continue;
																	}
																	sb.append((char) (this.lastChar + 28));
																	continue;
																}
																nextIndex = i + 1;
																if (text.charAt(nextIndex) != 'M' || token.charAt(token.length() - 1)
																		!= 's' && !token.endsWith("se")
																		&& token.charAt(token.length() - 1) != 'z'
																		&& !token.endsWith("ze")) {
																	sb.append((char) (this.lastChar + 28));
																	continue;
																}
																sb.append((char) (this.lastChar + 56));
																sb.append((char) (this.lastChar + 77));
															}
															i = nextIndex;
														} else if (i != 0 && (sb.length() <= 0
																|| sb.charAt(sb.length() - 1)
																!= this.lastChar + 77)) {
															sb.append((char) (this.lastChar + 77));
														} else {
															i++;
														}
													}
												} else if (i == text.length() - 1 && token.charAt(token.length() - 1) == 'l') {
													if (token.length() >= 2 && token.charAt(token.length() - 2) == 'l') {
														sb.append((char) (this.lastChar + 126));
													} else {
														sb.append((char) (this.lastChar + 125));
													}
												} else {
													sb.append((char) (text.charAt(i) + this.lastChar));
												}
											} else {
												sb.append((char) (this.lastChar + 40));
											}
										} else if (i == text.length() - 1) {
											if (token.charAt(token.length() - 1) == 'n') {
												if (token.length() >= 2 && token.charAt(token.length() - 2) == 'n') {
													sb.append((char) (this.lastChar + 122));
												} else {
													sb.append((char) (this.lastChar + 123));
												}
											} else {
												sb.append((char) (this.lastChar + 40));
											}
										} else {
											sb.append((char) (this.lastChar + 40));
										}
									} else if (i > 0) {
										sb.append((char) (this.lastChar + 47));
										sb.append((char) (this.lastChar + 71));
									} else if (token.startsWith("a")) {
										sb.append((char) (this.lastChar + 14));
									} else {
										sb.append((char) (this.lastChar + 15));
									}
								} else {
									if (sb.length() > 0) {
										char last = sb.charAt(sb.length() - 1);
										int base = this.lastChar;
										if (last != base + 77) {
											base += 77;
											sb.append((char) base);
										}
									}
									sb.append('\u200c');
								}
							} else if (i > 0) {
								sb.append((char) (this.lastChar + 47));
								sb.append((char) (this.lastChar + 63));
							} else {
								sb.append((char) (text.charAt(i) + this.lastChar));
							}
						} else if (i > 0) {
							sb.append((char) (this.lastChar + 47));
							sb.append((char) (this.lastChar + 63));
						} else {
							sb.append((char) (text.charAt(i) + this.lastChar));
						}
					} else if (i > 0) {
						if (i == text.length() - 1 && token.endsWith("ua")) {
							sb.append((char) (this.lastChar + 53));
							sb.append((char) (this.lastChar + 62));
						} else {
							sb.append((char) (this.lastChar + 47));
							sb.append((char) (this.lastChar + 62));
						}
					} else {
						sb.append((char) (text.charAt(i) + this.lastChar));
					}
				} else if (i > 0) {
					sb.append((char) (this.lastChar + 47));
				} else {
					sb.append((char) (text.charAt(i) + this.lastChar));
				}
			}
			break;
		case 4:
			for (int i = 0; i < text.length(); i++) {
				int nextIndex;
				switch (text.charAt(i)) {
				case '\u0001':
				case '\u0002': {
					int length = text.length();
					int afterIndex = i + 1;
					if (length == afterIndex) {
						sb.append((char) (this.lastChar + 25));
						sb.append((char) (this.lastChar + 77));
						continue;
					}
					switch (text.charAt(afterIndex)) {
					case '\u0015':
					case '\u0016':
					case '\u0017':
					case '\u0018': {
						sb.append((char) (this.lastChar + 25));
						sb.append((char) (this.lastChar + 77));
						continue;
					}
					case '\u001a':
					case '\u001b':
					case '\u001c':
					case '\u001d': {
						sb.append((char) (this.lastChar + 30));
						sb.append((char) (this.lastChar + 77));
						continue;
					}
					case '\u001f':
					case ' ':
					case '!':
					case '"': {
						sb.append((char) (this.lastChar + 35));
						sb.append((char) (this.lastChar + 77));
						continue;
					}
					case '*':
					case '+':
					case ',':
					case '-': {
						sb.append((char) (this.lastChar + 46));
						sb.append((char) (this.lastChar + 77));
						continue;
					}
					default: {
						sb.append((char) (this.lastChar + 40));
						sb.append((char) (this.lastChar + 77));
						continue;
					}
					}
				}
				case '\u0005': {
					if (i > 0) {
						sb.append((char) (this.lastChar + 47));
						continue;
					}
					sb.append((char) (text.charAt(i) + this.lastChar));
					continue;
				}
				case '\u0006': {
					if (i > 0) {
						if (i == text.length() - 1 && token.endsWith("ua")) {
							sb.append((char) (this.lastChar + 53));
							sb.append((char) (this.lastChar + 62));
							continue;
						}
						sb.append((char) (this.lastChar + 47));
						sb.append((char) (this.lastChar + 62));
						continue;
					}
					sb.append((char) (text.charAt(i) + this.lastChar));
					continue;
				}
				case '\u0007': {
					if (i > 0) {
						sb.append((char) (this.lastChar + 47));
						sb.append((char) (this.lastChar + 63));
						continue;
					}
					sb.append((char) (text.charAt(i) + this.lastChar));
					continue;
				}
				case '\b': {
					if (i > 0) {
						sb.append((char) (this.lastChar + 47));
						sb.append((char) (this.lastChar + 63));
						continue;
					}
					sb.append((char) (text.charAt(i) + this.lastChar));
					continue;
				}
				case '\u000b':
				case 'C': {
					sb.append((char) (this.lastChar + 48));
					sb.append((char) (this.lastChar + 63));
					continue;
				}
				case '\f': {
					sb.append('\u200c');
					continue;
				}
				case '\r': {
					sb.append((char) (this.lastChar + 15));
					continue;
				}
				case '\u000f':
				case '\u0010': {
					if (i > 0) {
						sb.append((char) (this.lastChar + 47));
						sb.append((char) (this.lastChar + 71));
						continue;
					}
					sb.append((char) (this.lastChar + 5));
					continue;
				}
				case '\u0011': {
					sb.append((char) (this.lastChar + 5));
					continue;
				}
				case '\u0013': {
					if (i > 0) {
						sb.append((char) (this.lastChar + 47));
						sb.append((char) (this.lastChar + 75));
						continue;
					}
					sb.append((char) (text.charAt(i) + this.lastChar));
					continue;
				}
				case '\u0016':
				case '\u0017':
				case '\u0018':
				case 'X':
				case 'Y':
				case 'Z': {
					sb.append((char) (this.lastChar + 21));
					continue;
				}
				case '\u001b': {
					sb.append((char) (this.lastChar + 26));
					continue;
				}
				case '\u001d':
				case '[': {
					sb.append((char) (this.lastChar + 28));
					continue;
				}
				case ' ':
				case '!':
				case '"':
				case '\\':
				case ']': {
					sb.append((char) (this.lastChar + 31));
					continue;
				}
				case '%':
				case '&':
				case '\'': {
					sb.append((char) (this.lastChar + 36));
					continue;
				}
				case '(': {
					if (text.length() == i + 1) {
						sb.append((char) (this.lastChar + 41));
						continue;
					}
					sb.append((char) (this.lastChar + 40));
					continue;
				}
				case '+':
				case ',':
				case '-':
				case '^': {
					sb.append((char) (this.lastChar + 42));
					continue;
				}
				case '0': {
					if (i > 0) {
						sb.append((char) (this.lastChar + 48));
						continue;
					}
					if (i < text.length() - 1) {
						nextIndex = i + 1;
						if (text.charAt(nextIndex) == 'M') {
							sb.append((char) (this.lastChar + 48));
							break;
						}
					}
					sb.append((char) (this.lastChar + 48));
					continue;
				}
				case '6': {
					sb.append((char) (this.lastChar + 55));
					continue;
				}
				case ':':
				case '<':
				case 'I':
				case '|':
					continue;
				case '>': {
					if (i < text.length() - 1) {
						nextIndex = i + 1;
						if (text.charAt(nextIndex) != '\u0007' && text.charAt(nextIndex) != '\b') {
							if (text.charAt(nextIndex) == '\t') {
								sb.append((char) (this.lastChar + 76));
								break;
							}
							sb.append((char) (this.lastChar + 62));
							continue;
						}
						sb.append((char) (this.lastChar + 72));
						break;
					}
					sb.append((char) (this.lastChar + 62));
					continue;
				}
				case '@': {
					if (i == text.length() - 1 && !token.endsWith("ee")) {
						sb.append((char) (this.lastChar + 63));
						continue;
					}
					sb.append((char) (text.charAt(i) + this.lastChar));
					continue;
				}
				case 'E': {
					sb.append((char) (this.lastChar + 77));
					sb.append((char) (this.lastChar + 47));
					sb.append((char) (this.lastChar + 62));
					continue;
				}
				case 'G': {
					sb.append((char) (text.charAt(i) - 1 + this.lastChar));
					continue;
				}
				case '_': {
					sb.append((char) (this.lastChar + 47));
					continue;
				}
				case '}': {
					sb.append((char) (this.lastChar + 77));
					continue;
				}
				default: {
					sb.append((char) (text.charAt(i) + this.lastChar));
					continue;
				}
				}
				i = nextIndex;
			}
			break;
		case 5:
			for (int i = 0; i < text.length(); i++) {
				char ch = text.charAt(i);
				if (ch != '\f') {
					if (ch != '\r') {
						int nextIndex;
						skipNext: {
							if (ch != '(') {
								if (ch == ')') {
									sb.append((char) (this.lastChar + 40));
									continue;
								}
								if (ch == '|') {
									continue;
								}
								if (ch == '}') {
									sb.append((char) (this.lastChar + 77));
									continue;
								}
								switch (ch) {
								case '\u0002': {
									if (i < text.length() - 1) {
										nextIndex = i + 1;
										if (isVowelSign(text.charAt(nextIndex))) {
											sb.append((char) (this.lastChar + 40));
											sb.append((char) (text.charAt(nextIndex) + 56 + this.lastChar));
											break skipNext;
										}
										sb.append((char) (text.charAt(i) + this.lastChar));
										continue;
									}
									sb.append((char) (text.charAt(i) + this.lastChar));
									continue;
								}
								case '\u0013': {
									if (i > 0) {
										sb.append((char) (this.lastChar + 47));
										sb.append((char) (this.lastChar + 75));
										continue;
									}
									sb.append((char) (text.charAt(i) + this.lastChar));
									continue;
								}
								case '\u001c': {
									if (i == text.length() - 2) {
										nextIndex = i + 1;
										if (text.charAt(nextIndex) == 'M' && token.charAt(token.length() - 1) == 's') {
											sb.append((char) (this.lastChar + 56));
											sb.append((char) (this.lastChar + 77));
											break skipNext;
										}
										sb.append((char) (text.charAt(i) + this.lastChar));
										continue;
									}
									if (i == text.length() - 1) {
										if (token.charAt(token.length() - 1) == 's') {
											sb.append((char) (this.lastChar + 56));
											sb.append((char) (this.lastChar + 77));
											continue;
										}
										sb.append((char) (text.charAt(i) + this.lastChar));
										continue;
									}
									sb.append((char) (text.charAt(i) + this.lastChar));
									continue;
								}
								case '\u001e': {
									if (i > 0) {
										sb.append((char) (this.lastChar + 48));
										continue;
									}
									if (i < text.length() - 1) {
										nextIndex = i + 1;
										if (text.charAt(nextIndex) == 'M') {
											sb.append((char) (this.lastChar + 48));
											break skipNext;
										}
									}
									sb.append((char) (this.lastChar + 48));
									continue;
								}
								case '#':
								case '.':
									break;
								case '4': {
									sb.append((char) (this.lastChar + 51));
									continue;
								}
								case '6': {
									if (i == text.length() - 2 && text.charAt(text.length() - 1) == '('
											&& (token.endsWith("shion") || token.endsWith("tion"))) {
										sb.append((char) (this.lastChar + 55));
										sb.append((char) (this.lastChar + 40));
										i++;
										continue;
									}
									sb.append((char) (this.lastChar + 54));
									continue;
								}
								case ':':
								case '<':
									continue;
								case '>': {
									if (i < text.length() - 1) {
										nextIndex = i + 1;
										if (text.charAt(nextIndex) != '\u0007' && text.charAt(nextIndex) != '\b') {
											if (text.charAt(nextIndex) == '\t') {
												sb.append((char) (this.lastChar + 76));
												break skipNext;
											}
											sb.append((char) (this.lastChar + 62));
											continue;
										}
										sb.append((char) (this.lastChar + 72));
										break skipNext;
									}
									sb.append((char) (this.lastChar + 62));
									continue;
								}
								case '@': {
									if (i == text.length() - 1 && !token.endsWith("ee")) {
										sb.append((char) (this.lastChar + 63));
										continue;
									}
									sb.append((char) (text.charAt(i) + this.lastChar));
									continue;
								}
								case 'E': {
									sb.append((char) (this.lastChar + 77));
									sb.append((char) (this.lastChar + 47));
									sb.append((char) (this.lastChar + 62));
									continue;
								}
								case 'G': {
									sb.append((char) (text.charAt(i) - 1 + this.lastChar));
									continue;
								}
								case 'I': {
									sb.append((char) (this.lastChar + 62));
									continue;
								}
								default:
									switch (ch) {
									case '\u0005': {
										if (i > 0) {
											sb.append((char) (this.lastChar + 47));
											continue;
										}
										if ((token.startsWith("ex") || token.startsWith("x"))
												&& i < text.length() - 3 && text.charAt(i + 1) == '\u0015'
												&& text.charAt(i + 2) == 'M') {
											nextIndex = i + 3;
											if (text.charAt(nextIndex) == '8') {
												sb.append((char) (this.lastChar + 14));
												sb.append((char) (this.lastChar + 21));
												sb.append((char) (this.lastChar + 77));
												sb.append((char) (this.lastChar + 56));
												break skipNext;
											}
										}
										sb.append((char) (text.charAt(i) + this.lastChar));
										continue;
									}
									case '\u0006': {
										if (i > 0) {
											if (i == text.length() - 1 && token.endsWith("ua")) {
												sb.append((char) (this.lastChar + 53));
												sb.append((char) (this.lastChar + 62));
												continue;
											}
											sb.append((char) (this.lastChar + 47));
											sb.append((char) (this.lastChar + 62));
											continue;
										}
										if (i < text.length() - 1) {
											nextIndex = i + 1;
											if (text.charAt(nextIndex) == '\u0007' || text.charAt(nextIndex) == '\b') {
												sb.append((char) (this.lastChar + 16));
												break skipNext;
											}
										}
										sb.append((char) (text.charAt(i) + this.lastChar));
										continue;
									}
									case '\u0007': {
										if (i > 0) {
											sb.append((char) (this.lastChar + 47));
											sb.append((char) (this.lastChar + 63));
											continue;
										}
										sb.append((char) (text.charAt(i) + this.lastChar));
										continue;
									}
									case '\b': {
										if (i > 0) {
											sb.append((char) (this.lastChar + 47));
											sb.append((char) (this.lastChar + 63));
											continue;
										}
										sb.append((char) (text.charAt(i) + this.lastChar));
										continue;
									}
									case '\t': {
										if (i > 0) {
											sb.append((char) (this.lastChar + 53));
											sb.append((char) (this.lastChar + 65));
											continue;
										}
										sb.append((char) (text.charAt(i) + this.lastChar));
										continue;
									}
									default:
										switch (ch) {
										case '\u000f': {
											if (i > 0) {
												sb.append((char) (this.lastChar + 47));
												sb.append((char) (this.lastChar + 71));
												continue;
											}
											if ((token.startsWith("ex") || token.startsWith("x"))
													&& i < text.length() - 3
													&& text.charAt(i + 1) == '\u0015'
													&& text.charAt(i + 2) == 'M') {
												nextIndex = i + 3;
												if (text.charAt(nextIndex) == '8') {
													sb.append((char) (this.lastChar + 14));
													sb.append((char) (this.lastChar + 21));
													sb.append((char) (this.lastChar + 77));
													sb.append((char) (this.lastChar + 56));
													break skipNext;
												}
											}
											if (token.startsWith("a")) {
												sb.append((char) (this.lastChar + 5));
												continue;
											}
											sb.append((char) (this.lastChar + 14));
											continue;
										}
										case '\u0010': {
											if (i > 0) {
												sb.append((char) (this.lastChar + 47));
												sb.append((char) (this.lastChar + 71));
												continue;
											}
											if ((token.startsWith("ex") || token.startsWith("x"))
													&& i < text.length() - 3
													&& text.charAt(i + 1) == '\u0015'
													&& text.charAt(i + 2) == 'M') {
												nextIndex = i + 3;
												if (text.charAt(nextIndex) == '8') {
													sb.append((char) (this.lastChar + 14));
													sb.append((char) (this.lastChar + 21));
													sb.append((char) (this.lastChar + 77));
													sb.append((char) (this.lastChar + 56));
													break skipNext;
												}
											}
											if (token.startsWith("a")) {
												sb.append((char) (this.lastChar + 5));
												continue;
											}
											sb.append((char) (this.lastChar + 16));
											continue;
										}
										case '\u0011': {
											sb.append((char) (this.lastChar + 6));
											continue;
										}
										default:
											switch (ch) {
											case 'X': {
												sb.append((char) (this.lastChar + 21));
												continue;
											}
											case 'Y': {
												sb.append((char) (this.lastChar + 22));
												continue;
											}
											case 'Z': {
												sb.append((char) (this.lastChar + 23));
												continue;
											}
											case '[': {
												sb.append((char) (this.lastChar + 28));
												continue;
											}
											case '\\': {
												sb.append((char) (this.lastChar + 33));
												continue;
											}
											case ']': {
												sb.append((char) (this.lastChar + 34));
												continue;
											}
											case '^': {
												sb.append((char) (this.lastChar + 43));
												continue;
											}
											case '_': {
												sb.append((char) (this.lastChar + 47));
												continue;
											}
											default: {
												sb.append((char) (text.charAt(i) + this.lastChar));
												continue;
											}
											}
										}
									}
								}
							}
							if (i <= 0 || text.charAt(i - 1) == 'M' || i >= text.length() - 1) {
								sb.append((char) (text.charAt(i) + this.lastChar));
								continue;
							}
							nextIndex = i + 1;
							if (text.charAt(nextIndex) != 'M') {
								sb.append((char) (text.charAt(i) + this.lastChar));
								continue;
							}
							sb.append((char) (this.lastChar + 2));
						}
						i = nextIndex;
					} else {
						sb.append((char) (this.lastChar + 15));
					}
				} else {
					sb.append('\u200c');
				}
			}
			break;
		case 6:
			for (int i = 0; i < text.length(); i++) {
				char ch = text.charAt(i);
				if (ch != '\f') {
					if (ch != '\r') {
						int nextIndex;
						skipNext: {
							if (ch != '(') {
								if (ch == ')') {
									sb.append((char) (this.lastChar + 40));
									continue;
								}
								if (ch == '0') {
									if (i > 0) {
										sb.append((char) (this.lastChar + 48));
										continue;
									}
									if (i < text.length() - 1) {
										nextIndex = i + 1;
										if (text.charAt(nextIndex) == 'M') {
											sb.append((char) (this.lastChar + 48));
											break skipNext;
										}
									}
									sb.append((char) (this.lastChar + 48));
									continue;
								}
								if (ch == '1') {
									if (i > 0) {
										sb.append((char) (this.lastChar + 48));
										continue;
									}
									if (i < text.length() - 1) {
										nextIndex = i + 1;
										if (text.charAt(nextIndex) == 'M') {
											sb.append((char) (this.lastChar + 48));
											break skipNext;
										}
									}
									sb.append((char) (this.lastChar + 48));
									continue;
								}
								if (ch == '|') {
									continue;
								}
								if (ch == '}') {
									sb.append((char) (this.lastChar + 77));
									continue;
								}
								switch (ch) {
								case '\u0001': {
									sb.append((char) (this.lastChar + 2));
									continue;
								}
								case '\u0013': {
									if (i > 0) {
										sb.append((char) (this.lastChar + 47));
										sb.append((char) (this.lastChar + 75));
										continue;
									}
									sb.append((char) (text.charAt(i) + this.lastChar));
									continue;
								}
								case '#':
								case '.':
									break;
								case '4': {
									sb.append((char) (this.lastChar + 51));
									continue;
								}
								case '6': {
									if (i == text.length() - 2 && text.charAt(text.length() - 1) == '('
											&& (token.endsWith("shion") || token.endsWith("tion"))) {
										sb.append((char) (this.lastChar + 55));
										sb.append((char) (this.lastChar + 40));
										i++;
										continue;
									}
									sb.append((char) (this.lastChar + 54));
									continue;
								}
								case ':':
								case 'I':
									continue;
								case '>': {
									if (i < text.length() - 1) {
										nextIndex = i + 1;
										if (text.charAt(nextIndex) != '\u0007' && text.charAt(nextIndex) != '\b') {
											if (text.charAt(nextIndex) == '\t') {
												sb.append((char) (this.lastChar + 76));
												break skipNext;
											}
											sb.append((char) (this.lastChar + 62));
											continue;
										}
										sb.append((char) (this.lastChar + 72));
										break skipNext;
									}
									sb.append((char) (this.lastChar + 62));
									continue;
								}
								case '@': {
									if (i == text.length() - 1 && !token.endsWith("ee")) {
										sb.append((char) (this.lastChar + 63));
										continue;
									}
									sb.append((char) (text.charAt(i) + this.lastChar));
									continue;
								}
								case 'E': {
									sb.append((char) (this.lastChar + 77));
									sb.append((char) (this.lastChar + 47));
									sb.append((char) (this.lastChar + 62));
									continue;
								}
								case 'G': {
									sb.append((char) (text.charAt(i) - 1 + this.lastChar));
									continue;
								}
								default:
									switch (ch) {
									case '\u0005': {
										if (i > 0) {
											sb.append((char) (this.lastChar + 47));
											continue;
										}
										sb.append((char) (text.charAt(i) + this.lastChar));
										continue;
									}
									case '\u0006': {
										if (i > 0) {
											if (i == text.length() - 1 && token.endsWith("ua")) {
												sb.append((char) (this.lastChar + 53));
												sb.append((char) (this.lastChar + 62));
												continue;
											}
											sb.append((char) (this.lastChar + 47));
											sb.append((char) (this.lastChar + 62));
											continue;
										}
										if (i < text.length() - 1) {
											nextIndex = i + 1;
											if (text.charAt(nextIndex) == '\u0007' || text.charAt(nextIndex) == '\b') {
												sb.append((char) (this.lastChar + 16));
												break skipNext;
											}
										}
										sb.append((char) (text.charAt(i) + this.lastChar));
										continue;
									}
									case '\u0007': {
										if (i > 0) {
											sb.append((char) (this.lastChar + 47));
											sb.append((char) (this.lastChar + 63));
											continue;
										}
										sb.append((char) (text.charAt(i) + this.lastChar));
										continue;
									}
									case '\b': {
										if (i > 0) {
											sb.append((char) (this.lastChar + 47));
											sb.append((char) (this.lastChar + 63));
											continue;
										}
										sb.append((char) (text.charAt(i) + this.lastChar));
										continue;
									}
									case '\t': {
										if (i > 0) {
											sb.append((char) (this.lastChar + 53));
											sb.append((char) (this.lastChar + 65));
											continue;
										}
										sb.append((char) (text.charAt(i) + this.lastChar));
										continue;
									}
									default:
										switch (ch) {
										case '\u000f':
										case '\u0010': {
											if (i > 0) {
												sb.append((char) (this.lastChar + 47));
												sb.append((char) (this.lastChar + 71));
												continue;
											}
											sb.append((char) (this.lastChar + 5));
											continue;
										}
										case '\u0011': {
											sb.append((char) (this.lastChar + 5));
											continue;
										}
										default:
											switch (ch) {
											case 'X': {
												sb.append((char) (this.lastChar + 21));
												continue;
											}
											case 'Y': {
												sb.append((char) (this.lastChar + 22));
												continue;
											}
											case 'Z': {
												sb.append((char) (this.lastChar + 23));
												continue;
											}
											case '[': {
												sb.append((char) (this.lastChar + 28));
												continue;
											}
											case '\\': {
												sb.append((char) (this.lastChar + 33));
												continue;
											}
											case ']': {
												sb.append((char) (this.lastChar + 34));
												continue;
											}
											case '^': {
												sb.append((char) (this.lastChar + 43));
												continue;
											}
											case '_': {
												sb.append((char) (this.lastChar + 47));
												continue;
											}
											default: {
												sb.append((char) (text.charAt(i) + this.lastChar));
												continue;
											}
											}
										}
									}
								}
							}
							if (i <= 0 || text.charAt(i - 1) == 'M' || i >= text.length() - 1) {
								sb.append((char) (text.charAt(i) + this.lastChar));
								continue;
							}
							nextIndex = i + 1;
							if (text.charAt(nextIndex) != 'M') {
								sb.append((char) (text.charAt(i) + this.lastChar));
								continue;
							}
							sb.append((char) (this.lastChar + 2));
						}
						i = nextIndex;
					} else {
						sb.append((char) (this.lastChar + 15));
					}
				} else {
					sb.append('\u200c');
				}
			}
			break;
		case 7:
			for (int i = 0; i < text.length(); i++) {
				char ch = text.charAt(i);
				if (ch != '\u0001') {
					if (ch != '\u001c') {
						if (ch != ')') {
							if (ch != '/') {
								if (ch != '4') {
									if (ch != ':') {
										if (ch != '^') {
											if (ch != '\u0011') {
												if (ch != '\u0012') {
													int nextIndex;
													skipNext: {
														if (ch != '\u001e') {
															if (ch != '\u001f') {
																if (ch != 'E') {
																	if (ch != 'F') {
																		if (ch != 'I') {
																			if (ch != 'J') {
																				if (ch != '|') {
																					if (ch != '}') {
																						switch (ch) {
																						case '\f': {
																							sb.append('\u200c');
																							continue;
																						}
																						case '\r': {
																							sb.append((char) (this.lastChar + 6));
																							continue;
																						}
																						case '\u000e': {
																							sb.append((char) (this.lastChar + 15));
																							continue;
																						}
																						default:
																							switch (ch) {
																							case 'X': {
																								sb.append((char) (this.lastChar + 21));
																								continue;
																							}
																							case 'Y': {
																								sb.append((char) (this.lastChar + 22));
																								continue;
																							}
																							case 'Z': {
																								sb.append((char) (this.lastChar + 23));
																								continue;
																							}
																							case '[': {
																								sb.append((char) (this.lastChar + 28));
																								continue;
																							}
																							default: {
																								sb.append((char) (text.charAt(i) + this.lastChar));
																								continue;
																							}
																							}
																						}
																					}
																					sb.append((char) (this.lastChar + 77));
																				}
																				continue;
																			}
																			sb.append((char) (this.lastChar + 75));
																			continue;
																		}
																		sb.append((char) (this.lastChar + 62));
																		continue;
																	}
																	sb.append((char) (this.lastChar + 71));
																	continue;
																}
																sb.append((char) (this.lastChar + 77));
																sb.append((char) (this.lastChar + 47));
																sb.append((char) (this.lastChar + 62));
																continue;
															}
															if (i > 0) {
																sb.append((char) (this.lastChar + 48));
																continue;
															}
															if (i < text.length() - 1) {
																nextIndex = i + 1;
																if (text.charAt(nextIndex) == 'M') {
																	sb.append((char) (this.lastChar + 48));
																	break skipNext;
																}
															}
															sb.append((char) (this.lastChar + 48));
															continue;
														}
														if (i > 0) {
															sb.append((char) (this.lastChar + 48));
															continue;
														}
														if (i < text.length() - 1) {
															nextIndex = i + 1;
															if (text.charAt(nextIndex) == 'M') {
																sb.append((char) (this.lastChar + 48));
																break skipNext;
															}
														}
														sb.append((char) (this.lastChar + 48));
														continue;
													}
													i = nextIndex;
												} else {
													sb.append((char) (this.lastChar + 19));
												}
											} else {
												sb.append((char) (this.lastChar + 5));
											}
										} else {
											sb.append((char) (this.lastChar + 43));
										}
									}
								} else {
									sb.append((char) (this.lastChar + 51));
								}
							} else {
								sb.append((char) (this.lastChar + 95));
							}
						} else {
							sb.append((char) (this.lastChar + 40));
						}
					} else {
						sb.append((char) (this.lastChar + 47));
					}
				} else {
					sb.append((char) (this.lastChar + 2));
				}
			}
			break;
		case 8:
		case 17:
			for (int i = 0; i < text.length(); i++) {
				char ch = text.charAt(i);
				if (ch != '\u0002') {
					if (ch != '\u001e') {
						if (ch != ')') {
							if (ch != '/') {
								if (ch != '1') {
									if (ch != ':') {
										if (ch != '^') {
											if (ch != '\u0011') {
												if (ch != '\u0012') {
													if (ch != 'E') {
														if (ch != 'F') {
															if (ch == '|') {
																sb.append((char) (this.lastChar + 62));
																continue;
															}
															if (ch == '}') {
																continue;
															}
															sameAsF: switch (ch) {
															case '\f':
																continue;
															case '\r':
															case '\u000e': {
																sb.append((char) (this.lastChar + 15));
																continue;
															}
															default:
																switch (ch) {
																case '3':
																case '4': {
																	sb.append((char) (this.lastChar + 50));
																	continue;
																}
																case '5': {
																	if (text.length() == 1) {
																		sb.append((char) (this.lastChar + 44));
																		continue;
																	}
																	if (i == 0) {
																		char following;
																		if (text.charAt(1) == 'M') {
																			if (text.length() <= 3 || text.charAt(2) != '9') {
																				sb.append((char) (this.lastChar + 45));
																				continue;
																			}
																			sb.append((char) (this.lastChar + 57));
																			sb.append((char) (this.lastChar + 75));
																			following = text.charAt(3);
																			i += 2;
																		} else if (text.charAt(1) == 'E') {
																			sb.append((char) (this.lastChar + 57));
																			sb.append((char) (this.lastChar + 1));
																			i++;
																			following = '\0';
																		} else {
																			sb.append((char) (this.lastChar + 19));
																			following = text.charAt(1);
																		}
																		if (following == '>') {
																			i++;
																			sb.append((char) (this.lastChar + 6));
																			continue;
																		}
																		if (following == '?') {
																			i++;
																			sb.append((char) (this.lastChar + 7));
																			continue;
																		}
																		if (following == '@') {
																			i++;
																			sb.append((char) (this.lastChar + 7));
																			continue;
																		}
																		if (following != 'A' && following != 'B') {
																			if (following != 'E') {
																				if (following == 'G') {
																					i++;
																					sb.append((char) (this.lastChar + 15));
																					continue;
																				}
																				if (following == 'H') {
																					i++;
																					sb.append((char) (this.lastChar + 16));
																					continue;
																				}
																				if (following == 'I') {
																					i++;
																					sb.append((char) (this.lastChar + 6));
																					sb.append((char) (this.lastChar + 1));
																					continue;
																				}
																				if (following == 'K') {
																					i++;
																					sb.append((char) (this.lastChar + 19));
																					continue;
																				}
																				if (following == 'L') {
																					i++;
																					sb.append((char) (this.lastChar + 20));
																				}
																				continue;
																			}
																			sb.append((char) (this.lastChar + 5));
																		}
																		i++;
																		continue;
																	}
																	sb.append((char) (this.lastChar + 44));
																	continue;
																}
																default:
																	switch (ch) {
																	case 'H':
																		break sameAsF;
																	case 'I':
																	case 'J':
																		continue;
																	case 'K': {
																		sb.append((char) (this.lastChar + 75));
																		continue;
																	}
																	default:
																		switch (ch) {
																		case 'X': {
																			sb.append((char) (this.lastChar + 21));
																			continue;
																		}
																		case 'Y': {
																			sb.append((char) (this.lastChar + 22));
																			continue;
																		}
																		case 'Z': {
																			sb.append((char) (this.lastChar + 23));
																			continue;
																		}
																		case '[': {
																			sb.append((char) (this.lastChar + 28));
																			continue;
																		}
																		default: {
																			sb.append((char) (text.charAt(i) + this.lastChar));
																			continue;
																		}
																		}
																	}
																}
															}
														}
														sb.append((char) (this.lastChar + 71));
													} else {
														if (i <= 2 || text.charAt(i - 2) != 'M'
																|| text.charAt(i - 1) != '/') {
															sb.append((char) (this.lastChar + 77));
															sb.append((char) (this.lastChar + 47));
														}
														sb.append((char) (this.lastChar + 62));
													}
												} else {
													sb.append((char) (this.lastChar + 19));
												}
											} else {
												sb.append((char) (this.lastChar + 5));
											}
										} else {
											sb.append((char) (this.lastChar + 43));
										}
									}
								} else {
									sb.append((char) (this.lastChar + 48));
								}
							} else if (i == 0) {
								sb.append((char) (this.lastChar + 47));
							} else if (text.charAt(i - 1) == 'M') {
								sb.append((char) (this.lastChar + 47));
							} else {
								sb.append((char) (this.lastChar + 95));
							}
						} else {
							sb.append((char) (this.lastChar + 40));
						}
					} else if (i > 0) {
						sb.append((char) (this.lastChar + 48));
					} else {
						if (i < text.length() - 1) {
							int nextIndex = i + 1;
							if (text.charAt(nextIndex) == 'M') {
								sb.append((char) (this.lastChar + 48));
								i = nextIndex;
								continue;
							}
						}
						sb.append((char) (this.lastChar + 48));
					}
				} else {
					int length = text.length();
					int nextIndex = i + 1;
					if (length == nextIndex) {
						sb.append((char) (this.lastChar + 2));
					} else {
						switch (text.charAt(nextIndex)) {
						case '\u0015':
						case '\u0016':
						case '\u0017':
						case '\u0018': {
							sb.append((char) (this.lastChar + 25));
							sb.append((char) (this.lastChar + 77));
							break;
						}
						case '\u001a':
						case '\u001b':
						case '\u001c':
						case '\u001d': {
							sb.append((char) (this.lastChar + 30));
							sb.append((char) (this.lastChar + 77));
							break;
						}
						case '\u001f':
						case ' ':
						case '!':
						case '"': {
							sb.append((char) (this.lastChar + 35));
							sb.append((char) (this.lastChar + 77));
							break;
						}
						case '*':
						case '+':
						case ',':
						case '-': {
							sb.append((char) (this.lastChar + 46));
							sb.append((char) (this.lastChar + 77));
							break;
						}
						default: {
							sb.append((char) (this.lastChar + 40));
							sb.append((char) (this.lastChar + 77));
							break;
						}
						}
					}
				}
			}
			break;
		case 9: {
			// Here the index runs one ahead of the character being handled.
			char ch = text.charAt(0);
			for (int i = 1; i <= text.length(); i++) {
				step: {
					if (ch != '\u0002') {
						if (ch != '\u0005') {
							if (ch != ')') {
								if (ch != ':') {
									if (ch != '\u0011') {
										if (ch != '\u0012') {
											if (ch != 'E') {
												sameAsF: {
													if (ch != 'F') {
														if (ch != '^') {
															if (ch != '_') {
																if (ch == '|') {
																	sb.append((char) (this.lastChar + 62));
																	break step;
																}
																if (ch == '}') {
																	break step;
																}
																skipNextChar: switch (ch) {
																case '\f':
																	break step;
																case '\r':
																case '\u000e': {
																	sb.append((char) (this.lastChar + 15));
																	break step;
																}
																default:
																	switch (ch) {
																	case '/':
																		if (i == 1) {
																			sb.append((char) (this.lastChar + 95));
																		} else if (i > 2 && text.charAt(i - 2) == 'M'
																				&& text.charAt(i - 3) != '0') {
																			sb.append((char) (this.lastChar + 47));
																		} else {
																			sb.append((char) (this.lastChar + 95));
																		}
																		if (i < text.length() && text.charAt(i) == 'M') {
																			break skipNextChar;
																		}
																		break step;
																	case '0': {
																		if (i > 1) {
																			sb.append((char) (this.lastChar + 112));
																			break step;
																		}
																		if (i < text.length() && text.charAt(i) == 'M') {
																			sb.append((char) (this.lastChar + 112));
																			break skipNextChar;
																		}
																		sb.append((char) (this.lastChar + 112));
																		break step;
																	}
																	case '1': {
																		if (i > 1) {
																			sb.append((char) (this.lastChar + 112));
																			break step;
																		}
																		if (i < text.length() && text.charAt(i) == 'M') {
																			sb.append((char) (this.lastChar + 112));
																			break skipNextChar;
																		}
																		sb.append((char) (this.lastChar + 112));
																		break step;
																	}
																	default:
																		switch (ch) {
																		case '3':
																		case '4': {
																			sb.append((char) (this.lastChar + 50));
																			break step;
																		}
																		case '5': {
																			if (i > 2 && text.charAt(i - 2) == 'M') {
																				sb.append((char) (this.lastChar + 44));
																				break step;
																			}
																			if (i == 1 && text.length() > 2) {
																				if (text.charAt(1) == 'M') {
																					if (text.length() > 3 && text.charAt(2) == '9') {
																						sb.append((char) (this.lastChar + 57));
																						sb.append((char) (this.lastChar + 75));
																						char following = text.charAt(3);
																						int nextIndex = i + 2;
																						if (following == '>') {
																							i += 3;
																							sb.append((char) (this.lastChar + 6));
																							break step;
																						}
																						if (following == '?') {
																							i += 3;
																							sb.append((char) (this.lastChar + 7));
																							break step;
																						}
																						if (following == '@') {
																							i += 3;
																							sb.append((char) (this.lastChar + 7));
																							break step;
																						}
																						if (following != 'A' && following != 'B') {
																							if (following != 'E') {
																								if (following == 'G') {
																									i += 3;
																									sb.append((char) (this.lastChar + 15));
																									break step;
																								}
																								if (following == 'H') {
																									i += 3;
																									sb.append((char) (this.lastChar + 16));
																									break step;
																								}
																								if (following == 'I') {
																									i += 3;
																									sb.append((char) (this.lastChar + 6));
																									sb.append((char) (this.lastChar + 1));
																									break step;
																								}
																								if (following == 'K') {
																									i += 3;
																									sb.append((char) (this.lastChar + 19));
																									break step;
																								}
																								if (following == 'L') {
																									i += 3;
																									sb.append((char) (this.lastChar + 20));
																									break step;
																								}
																								i = nextIndex;
																								break step;
																							}
																							sb.append((char) (this.lastChar + 5));
																						}
																						i += 3;
																						break step;
																					}
																					sb.append((char) (this.lastChar + 113));
																					break step;
																				}
																				if (token.charAt(0) == 'v') {
																					sb.append((char) (this.lastChar + 45));
																					break step;
																				}
																				sb.append((char) (this.lastChar + 113));
																				break step;
																			}
																			if (i > 1 && (i == text.length() - 1
																					&& text.charAt(i - 2) == '\u0001'
																					&& text.charAt(i) == '\f' || i
																					== text.length()
																					&& text.charAt(i - 2) == '\u0001')
																					&& token.endsWith("on")) {
																				sb.append((char) (this.lastChar + 19));
																				break step;
																			}
																			sb.append((char) (this.lastChar + 113));
																			break step;
																		}
																		case '6':
																		case '7':
																		case '8': {
																			if (i > 1 && text.charAt(i - 2) == 'M'
																					&& (i < 4 || text.charAt(i - 3) != '0')
																					|| i < text.length()
																					&& text.charAt(i) == 'M') {
																				sb.append((char) (this.lastChar + ch));
																				break step;
																			}
																			sb.append((char) (this.lastChar + 26));
																			break step;
																		}
																		default:
																			switch (ch) {
																			case 'H':
																				break sameAsF;
																			case 'I':
																			case 'J':
																				break step;
																			case 'K': {
																				sb.append((char) (this.lastChar + ch));
																				break step;
																			}
																			default:
																				switch (ch) {
																				case 'X': {
																					sb.append((char) (this.lastChar + 21));
																					break step;
																				}
																				case 'Y': {
																					sb.append((char) (this.lastChar + 22));
																					break step;
																				}
																				case 'Z': {
																					sb.append((char) (this.lastChar + 23));
																					break step;
																				}
																				case '[': {
																					sb.append((char) (this.lastChar + 28));
																					break step;
																				}
																				default: {
																					sb.append((char) (this.lastChar + ch));
																					break step;
																				}
																				}
																			}
																		}
																	}
																}
															} else {
																sb.append((char) (this.lastChar + 95));
																if (i >= text.length() || text.charAt(i) != 'M') {
																	break step;
																}
															}
															i++;
															break step;
														}
														sb.append((char) (this.lastChar + 43));
														break step;
													}
												}
												sb.append((char) (this.lastChar + 71));
											} else {
												sb.append((char) (this.lastChar + 71));
											}
										} else {
											sb.append((char) (this.lastChar + 19));
										}
									} else {
										sb.append((char) (this.lastChar + 5));
									}
								}
							} else {
								sb.append((char) (this.lastChar + 40));
							}
						} else if (i == 0 && token.charAt(0) == 'u') {
							sb.append((char) (this.lastChar + 6));
						} else {
							sb.append((char) (this.lastChar + 5));
						}
					} else if (text.length() == i) {
						sb.append((char) (this.lastChar + 2));
					} else {
						switch (text.charAt(i)) {
						case '\u0015':
						case '\u0016':
						case '\u0018': {
							sb.append((char) (this.lastChar + 25));
							sb.append((char) (this.lastChar + 77));
							break;
						}
						case '\u0017': {
							if (text.length() - 1 == i) {
								return sb.append((char) (this.lastChar + 2)).toString();
							}
							sb.append((char) (this.lastChar + 25));
							sb.append((char) (this.lastChar + 77));
							break;
						}
						case '\u001a':
						case '\u001b':
						case '\u001c':
						case '\u001d': {
							sb.append((char) (this.lastChar + 30));
							sb.append((char) (this.lastChar + 77));
							break;
						}
						case '\u001f':
						case ' ':
						case '!':
						case '"': {
							sb.append((char) (this.lastChar + 35));
							sb.append((char) (this.lastChar + 77));
							break;
						}
						case '*':
						case '+':
						case ',':
						case '-': {
							sb.append((char) (this.lastChar + 46));
							sb.append((char) (this.lastChar + 77));
							break;
						}
						default: {
							sb.append((char) (this.lastChar + 40));
							if (isVowelSign(text.charAt(i))) {
								// Handle the vowel as its sign form in the next step
								ch = (char) (text.charAt(i) + 56);
								continue;
							}
							sb.append((char) (this.lastChar + 77));
							break;
						}
						}
					}
				}
				if (i < text.length()) {
					ch = text.charAt(i);
				}
			}
			break;
		}
		case 10:
			for (int i = 0; i < text.length(); i++) {
				char ch = text.charAt(i);
				if (ch != '\f') {
					if (ch != '\u000e') {
						if (ch != '\u0012') {
							if (ch != '\u001e') {
								if (ch != ')') {
									if (ch != '4') {
										if (ch != ':') {
											if (ch != 'F') {
												if (ch != 'J') {
													if (ch != '_') {
														if (ch != '|' && ch != '}') {
															sb.append((char) (text.charAt(i) + this.lastChar));
														}
													} else {
														sb.append((char) (this.lastChar + 47));
													}
												} else {
													sb.append((char) (this.lastChar + 75));
												}
											} else {
												sb.append((char) (this.lastChar + 71));
											}
										}
									} else {
										sb.append((char) (this.lastChar + 50));
									}
								} else {
									sb.append((char) (this.lastChar + 40));
								}
							} else if (i > 0) {
								sb.append((char) (this.lastChar + 48));
							} else {
								if (i < text.length() - 1) {
									int nextIndex = i + 1;
									if (text.charAt(nextIndex) == 'M') {
										sb.append((char) (this.lastChar + 48));
										i = nextIndex;
										continue;
									}
								}
								sb.append((char) (this.lastChar + 48));
							}
						} else {
							sb.append((char) (this.lastChar + 19));
						}
					} else {
						sb.append((char) (this.lastChar + 15));
					}
				}
			}
			break;
		case 19:
			for (int i = 0; i < text.length(); i++) {
				char ch = text.charAt(i);
				if (ch != '\u0002') {
					if (ch != '\f') {
						if (ch != '\u000e') {
							if (ch != '\u0012') {
								if (ch != ')') {
									if (ch != '1') {
										if (ch != ':') {
											if (ch != 'J') {
												if (ch != '_') {
													if (ch != '}') {
														if (ch != '3' && ch != '4') {
															if (ch != 'E') {
																if (ch != 'F') {
																	sb.append((char) (text.charAt(i) + this.lastChar));
																} else {
																	sb.append((char) (this.lastChar + 71));
																}
															} else {
																sb.append((char) (this.lastChar + 72));
															}
														} else {
															sb.append((char) (this.lastChar + 50));
														}
													}
												} else {
													sb.append((char) (this.lastChar + 47));
												}
											} else {
												sb.append((char) (this.lastChar + 75));
											}
										}
									} else {
										sb.append((char) (this.lastChar + 48));
									}
								} else {
									sb.append((char) (this.lastChar + 40));
								}
							} else {
								sb.append((char) (this.lastChar + 19));
							}
						} else {
							sb.append((char) (this.lastChar + 15));
						}
					}
				} else if (i < text.length() - 1) {
					int nextIndex = i + 1;
					if (isVowelSign(text.charAt(nextIndex))) {
						sb.append((char) (this.lastChar + 40));
						sb.append((char) (text.charAt(nextIndex) + 56 + this.lastChar));
						i = nextIndex;
					} else {
						sb.append((char) (text.charAt(i) + this.lastChar));
					}
				} else {
					sb.append((char) (text.charAt(i) + this.lastChar));
				}
			}
			break;
		default:
			for (int i = 0; i < text.length(); i++) {
				sb.append((char) (text.charAt(i) + 2304));
			}
			break;
		}
		// Word-final handling depends on whether the source word ends in 'a'
		if (token.length() > 0) {
			if (token.charAt(token.length() - 1) != 'a') {
				if (sb.length() >= 1) {
					byte lang = this.language;
					if ((lang == 4 || lang == 3 || lang == 6 || lang == 5) && ((sb.charAt(sb.length() - 1) & 0x7f)
							>= 21 && (sb.charAt(sb.length() - 1) & 0x7f) <= 57
							|| (sb.charAt(sb.length() - 1) & 0x7f) >= 88
							&& (sb.charAt(sb.length() - 1) & 0x7f) <= 95
							|| (sb.charAt(sb.length() - 1) & 0x7f) == 60)) {
						sb.append((char) (this.lastChar + 77));
					}
				}
			} else if (sb.length() > 2) {
				byte lang = this.language;
				if (lang != 4 && lang != 3 && lang != 6 && lang != 5 && ((sb.charAt(sb.length() - 1) & 0x7f) >= 21
						&& (sb.charAt(sb.length() - 1) & 0x7f) <= 57 || (sb.charAt(sb.length() - 1)
						& 0x7f) >= 88 && (sb.charAt(sb.length() - 1) & 0x7f) <= 95
						|| (sb.charAt(sb.length() - 1) & 0x7f) == 60)
						&& (sb.charAt(sb.length() - 2) & 0x7f) != 77) {
					sb.append((char) (this.lastChar + 62));
				}
			}
		}
		if (this.language == 2) {
			// Rewrite virama clusters: a doubled consonant becomes addak plus the consonant
			StringBuilder sb2 = new StringBuilder();
			int length = sb.length();
			for (int i = 0; i < sb.length(); i++) {
				if (i < sb.length() - 2 && sb.charAt(i + 1) == '\u0a4d') {
					char current = sb.charAt(i);
					int nextIndex = i + 2;
					if (current == sb.charAt(nextIndex)) {
						sb2.append('\u0a71');
						sb2.append(sb.charAt(i));
						i = nextIndex;
					} else {
						if (sb.charAt(nextIndex) == '\u0a2f') {
							int afterIndex = i + 3;
							if (afterIndex < length && isDependentVowel(sb.charAt(afterIndex))) {
								sb2.append(sb.charAt(i));
								sb2.append('\u0a3f');
								sb2.append((char) (sb.charAt(afterIndex) - 56));
								i = afterIndex;
								continue;
							}
							sb2.append(sb.charAt(i));
							sb2.append('\u0a3f');
							sb2.append('\u0a06');
						} else {
							sb2.append(sb.charAt(i));
							sb2.append(sb.charAt(nextIndex));
						}
						i = nextIndex;
					}
				} else {
					sb2.append(sb.charAt(i));
				}
			}
			return sb2.toString();
		}
		return sb.toString();
	}
}
