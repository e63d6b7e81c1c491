/*
 * Picks the card a seat plays in a trick of four. selectCard works out the acting seat's position
 * in the trick from turnIndex and state.leadSeat and picks that seat's hand list. It passes the
 * list to one of four position-specific choosers. Each chooser walks a fixed decision tree of
 * queries on the shared GameState (lead suit, trump suit, cards already in the trick) and returns
 * a card string. Before the second- and third-position choosers, selectCard may update four
 * per-suit flags; these live on the instance, carry over between calls and are read only by
 * chooseThirdCard.
 */
package com.welritia.cards;

import com.utils.Logger;

import java.util.ArrayList;

public class CardStrategy {

  /**
   * Every chooser reads its trump and lead suits, trick cards and hand lists; this class assigns
   * none of its fields.
   */
  GameState state;
  
  /**
   * One flag per suit K, L, S, F; once updateOpenFlags sets a flag true, it stays true until
   * refreshOpenFlags resets all four together.
   */
  private boolean openK = false;
  private boolean openL = false;
  private boolean openS = false;
  private boolean openF = false;
  
  public CardStrategy(GameState state) {
    this.state = state;
  }

  /**
   * Opening a trick; hisCards must be non-empty, since get(0) throws IndexOutOfBoundsException on
   * an empty list, and that initial value is replaced on every path.
   */
  private String chooseFirstCard(ArrayList<String> hisCards) {
    String first = hisCards.get(0);

    // When trumpSuit is "N", a master card is played unless its suit equals trumpSuit, in which
    // case a discard avoiding that suit replaces it; without a master card the lowest card is
    // played, swapped the same way only if canDiscardAvoiding allows.
    if (state.trumpSuit.equals("N")) {
      if (state.hasMasterCard(hisCards)) {
        Logger.log("FFFFFFFFFFFFF 1");
        first = state.getMasterCard(hisCards);

        if (state.getSuitOf(first).equals(state.trumpSuit)) {
          first = state.getDiscardAvoiding(hisCards, state.trumpSuit);
          Logger.log("FFFFFFFFFFFFF 112");

          return first;
        } else {
          return first;
        }
      } else {
        first = state.getLowestCard(hisCards);
        if (state.getSuitOf(first).equals(state.trumpSuit) && state.canDiscardAvoiding(hisCards, state.trumpSuit)) {
          first = state.getDiscardAvoiding(hisCards, state.trumpSuit);
          Logger.log("FFFFFFFFFFFFF 111");
          return first;
        } else {
          return first;
        }
      }
    } else {
      // With any other trump suit the order is a master card, then a discard outside trump, then
      // the lowest trump as the last resort.
      if (state.hasMasterCard(hisCards)) {
        Logger.log("FFFFFFFFFFFFF 11111");
        return state.getMasterCard(hisCards);
      } else if (state.canDiscardAvoiding(hisCards, state.trumpSuit)) {
        return state.getDiscardAvoiding(hisCards, state.trumpSuit);
      } else {
        return state.getLowestCardOfSuit(hisCards, state.trumpSuit);
      }
    }
  }

  /**
   * Sets all four flags to the single value from getInitialOpenState, discarding whatever
   * updateOpenFlags accumulated.
   */
  private void refreshOpenFlags() {
    openK = openL = openF = openS = state.getInitialOpenState();
  }
  
  /**
   * Merges openBox into the flags as a one-way OR; index 0 is K, 1 L, 2 F, 3 S, as in isSuitOpen,
   * and openBox needs at least four entries. Example: all flags false and openBox {false, true,
   * false, true} leave openL and openS true, and a later all-false openBox leaves them true.
   * selectCard ignores the returned value.
   */
  private boolean updateOpenFlags(boolean[] openBox) {
    boolean updated = false;
    if (!openK)
      openK = openBox[0];
    if (!openL)
      openL = openBox[1];
    if (!openF)
      openF = openBox[2];
    if (!openS)
      openS = openBox[3];
    
    return updated;
  }

  /**
   * Second position; following suit, it prefers a card that wins the suit outright, then one just
   * above the highest lead-suit card already in the trick, then the lowest of the suit.
   */
  private String chooseSecondCard(ArrayList<String> hisCards) {
    String first = hisCards.get(0), opponentCard;

    Logger.log("IIIIIIIIIIIII getSecondTurnCard::isOpenHukamRound " + GameState.isOpenHukamRound);

    if (state.hasSuit(hisCards, state.leadSuit)) {
      if (state.hasWinningCardOfSuit(hisCards, state.leadSuit)) {
        Logger.log("SSSSSSSSSS 6");
        return state.getWinningCardOfSuit(hisCards, state.leadSuit);
      } else {

        first = state.getHighestCardOfSuit(hisCards, state.leadSuit);
        if (state.hasCardAbove(hisCards, state.leadSuit, state.getHighestCardOfSuit(state.trickCards, state.leadSuit))) {
          return state.getCardAbove(hisCards, state.leadSuit, state.getHighestCardOfSuit(state.trickCards, state.leadSuit));
        } else {
          return (state.getLowestCardOfSuit(hisCards, state.leadSuit));
        }
      }

    } else {

      // Off-suit with trumpSuit "N": plays the lowest card of the suit getPreferredSuit returns,
      // so opponentCard briefly holds a suit, not a card.
      if (state.trumpSuit.equals("N")) {
        opponentCard = state.getPreferredSuit(hisCards);
        return state.getLowestCardOfSuit(hisCards, opponentCard);

      } else if (state.leadSuit.equals(state.trumpSuit)) {
        // lead suit is trump

        return state.getLowestCard(hisCards);

      } else {
        // Off-suit holding trump. Outside the endgame, a high first trick card is answered with a
        // trump above trumpSuit + "-6", e.g. "K-6" when trump is K, falling back to the lowest
        // trump; otherwise it plays the rank-14 trump, then the highest trump. In the endgame it
        // tries to beat the highest trump in the trick, else plays the lowest card of any suit.
        if (state.hasSuit(hisCards, state.trumpSuit)) {
          // We have hukam card 
          if (!state.isEndgame()) {

            opponentCard = state.trickCards.get(0);
            if (state.isHighCard(opponentCard)) {
              Logger.log("SSSSSSSSSS 19");
              if (state.hasCardAbove(hisCards, state.trumpSuit, state.trumpSuit + "-6")) {
                return state.getCardAbove(hisCards, state.trumpSuit, state.trumpSuit + "-6");
              } else {
                return state.getLowestCardOfSuit(hisCards, state.trumpSuit);
              }
            } else if (state.hasCardOfRank(hisCards, state.trumpSuit, "14")) {
              Logger.log("SSSSSSSSSS 20");
              return state.getCardOfRank(hisCards, state.trumpSuit, "14");
            } else {
              return (state.getHighestCardOfSuit(hisCards, state.trumpSuit));
            }
          } else {
            if (state.hasCardAbove(hisCards, state.trumpSuit, state.getHighestCardOfSuit(state.trickCards, state.trumpSuit))) {
              return state.getCardAbove(hisCards, state.trumpSuit, state.getHighestCardOfSuit(state.trickCards, state.trumpSuit));
            } else {
              first = state.getLowestCard(hisCards);
              Logger.log("SSSSSSSSSS 25");
              return first;
            }
          }
        } else {
          // No hukam card
          first = state.getLowestCard(hisCards);
        }
        Logger.log("SSSSSSSSSS 25");
        return first;
      }
    }  
  }

  /**
   * Maps state.leadSuit to its slot in box: K to 0, L to 1, F to 2, S to 3; any other lead suit
   * returns false without reading box. Example: lead "F" with box {true, false, true, false} gives
   * true, so selectCard then resets the flags.
   */
  private boolean isSuitOpen(boolean[] box) {
    if (state.leadSuit.equals("K")) {
      return box[0];
    } else if (state.leadSuit.equals("L")) {
      return box[1];
    } else if (state.leadSuit.equals("F")) {
      return box[2];
    } else if (state.leadSuit.equals("S")) {
      return box[3];
    }
    return false;
  }
  
  /**
   * Third position; hisCards must be non-empty for get(0).
   */
  private String chooseThirdCard(ArrayList<String> hisCards) {
    String first = hisCards.get(0);

    Logger.log("IIIIIIIIIIIII getThirdTurnCard::isOpenHukamRound " + GameState.isOpenHukamRound);

    if (state.hasSuit(hisCards, state.leadSuit)) {
      // Following suit on a trump lead: when isMyCardBig holds, the highest trump; otherwise a
      // card above the highest lead-suit card in the trick, else the lowest of the suit.
      if (state.leadSuit.equals(state.trumpSuit)) {
        if (state.isMyCardBig()) {
          Logger.log("TTTTTTCCCCCCCCCCCCCC3333333311111111111111:: MY CARD IS BIG");
          first = state.getHighestCardOfSuit(hisCards, state.trumpSuit);
          Logger.log("TTTTTTTT 111");

        } else {
          Logger.log("CCCCCCCCCCCCCC33333333111111111111:: MY CARD IS SMALL");
          if (state.isMyCardBig()) {
            Logger.log("CCCCCCCCCCCCCC33333333222222222222:: MY CARD IS BIG");
            if (state.isHighCard(state.trickCards.get(0))) {
              return state.getHighestCardOfSuit(hisCards, state.leadSuit);
            } else {
              Logger.log("TTTTTTTT 11");
              first = state.getLowestCardOfSuit(hisCards, state.leadSuit);
            }
          } else {
            Logger.log("CCCCCCCCCCCCCC33333333222222222:: MY bheru CARD IS SMALL");
            if (state.hasCardAbove(hisCards, state.leadSuit, state.getHighestCardOfSuit(state.trickCards, state.leadSuit))) {
              first = state.getCardAbove(hisCards, state.leadSuit, state.getHighestCardOfSuit(state.trickCards, state.leadSuit));
            } else {
              Logger.log("TTTTTTTT 14");
              first = state.getLowestCardOfSuit(hisCards, state.leadSuit);
            }
          }
        }

      } else { // lead suit is not trump

        // Following a non-trump lead: when isMyCardBig holds, a safe card of the suit if any, else
        // the lowest. Otherwise it plays the lowest in the endgame; earlier, it plays the highest
        // of the suit when the hand holds one above getHighestRank(), else the lowest.
        if (state.isMyCardBig()) {
          Logger.log("CCCCCCCCCCCCCC33333333 33333333333:: MY CARD IS BIG");
          if (state.hasSafeCardOfSuit(hisCards, state.leadSuit)) {
            if (state.hasSafeCardOfSuit(hisCards, state.leadSuit)) {
              Logger.log("TTTTTTTT 15");
              first = state.getSafeCardOfSuit(hisCards, state.leadSuit);
            } else {
              first = (state.getLowestCardOfSuit(hisCards, state.leadSuit));
            }
          } else {

            Logger.log("TTTTTTTT 20");
            first = state.getLowestCardOfSuit(hisCards, state.leadSuit);
          }
        } else {
          Logger.log("CCCCCCCCCCCCCC33333333 333333333333:: MY CARD IS SMALL");
          if (state.isEndgame()) {
            first = state.getLowestCardOfSuit(hisCards, state.leadSuit);
            Logger.log("TTTTTTTT 23");
          } else {
            // The int from getHighestRank is turned into text, e.g. 13 becomes "13", and passed
            // where other calls pass a full card such as "K-6".
            if (state.hasCardAbove(hisCards, state.leadSuit, "" + state.getHighestRank())) {
              Logger.log("TTTTTTTT 27");
              first = state.getHighestCardOfSuit(hisCards, state.leadSuit);
            } else {
              Logger.log("TTTTTTTT 30");
              first = state.getLowestCardOfSuit(hisCards, state.leadSuit);
            }
          }
        }
      }
    } else { // no card of the lead suit

      // Off-suit with "N" trump: the lowest card of the preferred suit; first briefly holds a suit
      // name, not a card.
      if (state.trumpSuit.equals("N")) {
        Logger.log("TTTTTTTT 32");
        first = state.getPreferredSuit(hisCards);
        return state.getLowestCardOfSuit(hisCards, first);

      } else if (state.leadSuit.equals(state.trumpSuit)) {
        // lead suit is trump
        
        if (state.trickCards.get(0).contains("14")) {
          // leading card is a 14
          if (state.hasRank(hisCards, 14)) {
            // When the first trick card's text contains "14", the reply follows a fixed rank
            // order: 14, then 7, 13, 11, and failing all of them the lowest card in the hand.
            Logger.log("TTTTTTTT 281");
            return state.getCardWithRank(hisCards, 14);
          } else if (state.hasRank(hisCards, 7)) {
            Logger.log("TTTTTTTT 282");
            return state.getCardWithRank(hisCards, 7);
          } else if (state.hasRank(hisCards, 13)) {
            Logger.log("TTTTTTTT 283");
            return state.getCardWithRank(hisCards, 13);
          } else if (state.hasRank(hisCards, 11)) {
            Logger.log("TTTTTTTT 284");
            return state.getCardWithRank(hisCards, 11);
          } else {

            Logger.log("TTTTTTTT 203");
            return (state.getLowestCard(hisCards));            
          }
        } else {
          
        // When the first trick card contains "7" and the lead suit's 14 is unplayed, the lead
        // suit's open flag decides. With the flag false and isMyCardBig, it plays rank 13, then
        // 11, then the lowest card. With the flag false and not big, or with it true, it discards
        // outside trump; a played 14 also leads to a discard.
        if (state.trickCards.get(0).contains("7")) {
          // leading card is a 7
          if (state.isRankUnplayed(state.leadSuit, "14")) {
            // The four suit branches differ only in which flag they test; the final else covers a
            // suit whose flag is already true or that is none of K, L, F, S.
            if (state.leadSuit.equals("K") && !openK){
              if (state.isMyCardBig()) {
                if (state.hasRank(hisCards, 13)) {
                  Logger.log("TTTTTTTT 481");
                  return state.getCardWithRank(hisCards, 13);
                } else if (state.hasRank(hisCards, 11)) {
                  Logger.log("TTTTTTTT 482");
                  return state.getCardWithRank(hisCards, 11);
                } else {

                  Logger.log("TTTTTTTT 403");
                  return (state.getLowestCard(hisCards));            
                } 
              } else {
                first = state.getDiscardAvoiding(hisCards, state.trumpSuit);
                Logger.log("TTTTTTTT 40");
              }
            } else if (state.leadSuit.equals("L") && !openL){
              if (state.isMyCardBig()) {
                if (state.hasRank(hisCards, 13)) {
                  Logger.log("TTTTTTTT 484");
                  return state.getCardWithRank(hisCards, 13);
                } else if (state.hasRank(hisCards, 11)) {
                  Logger.log("TTTTTTTT 485");
                  return state.getCardWithRank(hisCards, 11);
                } else {

                  Logger.log("TTTTTTTT 406");
                  return (state.getLowestCard(hisCards));            
                } 
              } else {
                first = state.getDiscardAvoiding(hisCards, state.trumpSuit);
                Logger.log("TTTTTTTT 40");
              }
            } else if (state.leadSuit.equals("F") && !openF){
              if (state.isMyCardBig()) {
                if (state.hasRank(hisCards, 13)) {
                  Logger.log("TTTTTTTT 487");
                  return state.getCardWithRank(hisCards, 13);
                } else if (state.hasRank(hisCards, 11)) {
                  Logger.log("TTTTTTTT 488");
                  return state.getCardWithRank(hisCards, 11);
                } else {

                  Logger.log("TTTTTTTT 409");
                  return (state.getLowestCard(hisCards));            
                } 
              } else {
                first = state.getDiscardAvoiding(hisCards, state.trumpSuit);
                Logger.log("TTTTTTTT 40");
              }
            } else if (state.leadSuit.equals("S") && !openS){
              if (state.isMyCardBig()) {
                if (state.hasRank(hisCards, 13)) {
                  Logger.log("TTTTTTTT 401");
                  return state.getCardWithRank(hisCards, 13);
                } else if (state.hasRank(hisCards, 11)) {
                  Logger.log("TTTTTTTT 402");
                  return state.getCardWithRank(hisCards, 11);
                } else {

                  Logger.log("TTTTTTTT 403");
                  return (state.getLowestCard(hisCards));            
                } 
              } else {
                first = state.getDiscardAvoiding(hisCards, state.trumpSuit);
                Logger.log("TTTTTTTT 40");
              }
            } else {
              first = state.getDiscardAvoiding(hisCards, state.trumpSuit);
              Logger.log("TTTTTTTT 40");
            }
          } else {
            first = state.getDiscardAvoiding(hisCards, state.trumpSuit);
            Logger.log("TTTTTTTT 43");
          }
        } else {
          
        if (state.trickCards.get(0).contains("14")) {
          // With the lead suit's 7 and 13 both unplayed, the suit's flag false, isMyCardBig
          // holding and a rank-11 card in hand, that card is played; every other case discards
          // outside trump.
          if (state.isRankUnplayed(state.leadSuit,"7") && state.isRankUnplayed(state.leadSuit,"13")) {

            if (state.leadSuit.equals("K") && !openK){
              if (state.isMyCardBig() && state.hasRank(hisCards, 11)) {
                return state.getCardWithRank(hisCards, 11);
              } else {
                first = state.getDiscardAvoiding(hisCards, state.trumpSuit);
                Logger.log("TTTTTTTT 47");
              }
            } else if (state.leadSuit.equals("L") && !openL){
              if (state.isMyCardBig() && state.hasRank(hisCards, 11)) {
                return state.getCardWithRank(hisCards, 11);
              } else {
                first = state.getDiscardAvoiding(hisCards, state.trumpSuit);
                Logger.log("TTTTTTTT 47");
              }
              
            } else if (state.leadSuit.equals("F") && !openF){
              if (state.isMyCardBig() && state.hasRank(hisCards, 11)) {
                return state.getCardWithRank(hisCards, 11);
              } else {
                first = state.getDiscardAvoiding(hisCards, state.trumpSuit);
                Logger.log("TTTTTTTT 47");
              }
              
            } else if (state.leadSuit.equals("S") && !openS){
              if (state.isMyCardBig() && state.hasRank(hisCards, 11)) {
                return state.getCardWithRank(hisCards, 11);
              } else {
                first = state.getDiscardAvoiding(hisCards, state.trumpSuit);
                Logger.log("TTTTTTTT 47");
              }
              
            } else {
              first = state.getDiscardAvoiding(hisCards, state.trumpSuit);
              Logger.log("TTTTTTTT 47");
            }
            
          } else {
            first = state.getDiscardAvoiding(hisCards, state.trumpSuit);
            Logger.log("TTTTTTTT 50");
          }
        } else {
          // Any remaining first trick card gets a discard that avoids trump.
          first = state.getDiscardAvoiding(hisCards, state.trumpSuit);
          Logger.log("TTTTTTTT 53");
        }
        }
        }
       
      } else {

        // lead suit is not trump
        if (state.isMyCardBig()) {
          Logger.log("CCCCCCCCCCCCCC33333333 444444444:: MY CARD IS BIG");
          // Off-suit on a non-trump lead when isMyCardBig holds: point cards make it play the
          // highest card in the hand, then it tries the lowest trump, then a discard outside
          // trump.
          if (state.hasPointCards(hisCards)) {
            Logger.log("TTTTTTTTT 123456");
            first = state.getHighestCard(hisCards);
            return first;
          } else if (state.hasSuit(hisCards, state.trumpSuit)) {
            first = state.getLowestCardOfSuit(hisCards, state.trumpSuit);
            Logger.log("TTTTTTTT 550");
          } else if (state.canDiscardAvoiding(hisCards, state.trumpSuit)) {
            Logger.log("TTTTTTTT 54");
            first = state.getDiscardAvoiding(hisCards, state.trumpSuit);
            // A rank-10 discard is swapped for the lowest trump, e.g. a discard of "L-10" makes
            // getRank return 10 and the trump is returned instead.
            if (state.getRank(first) == 10) {
              return state.getLowestCardOfSuit(hisCards, state.trumpSuit);
            } else {
              return first;
            }
          } else {
            first = state.getLowestCardOfSuit(hisCards, state.trumpSuit);
            Logger.log("TTTTTTTT 55");
          }
        } else {
          Logger.log("CCCCCCCCCCCCCC33333333 4444444444:: MY CARD IS SMALL");

          // Not big but holding trump: in the endgame, a trump above getHighestRank() if held,
          // else a non-trump card; earlier, shouldPlayHigh picks between the highest and lowest
          // trump.
          if (state.hasSuit(hisCards, state.trumpSuit)) {
            // Do i have trump

            if (state.isEndgame()) {
              
              if (state.hasCardAbove(hisCards, state.trumpSuit, "" + state.getHighestRank())) {
                first = state.getCardAbove(hisCards, state.trumpSuit, "" + state.getHighestRank());
              } else {
                first = state.getNonTrumpCard(hisCards);
              }
              Logger.log("TTTTTTTT 58");
            } else {
              if (state.shouldPlayHigh()) {
                Logger.log("TTTTTTTT 59");
                first = state.getHighestCardOfSuit(hisCards, state.trumpSuit);
              } else {
                first = state.getLowestCardOfSuit(hisCards, state.trumpSuit);
                Logger.log("TTTTTTTT 62");
              }
            }
          } else {

            if (state.hasSuit(hisCards, state.trumpSuit)
              && state.hasCardAbove(hisCards, state.trumpSuit, "" + state.getRank(state.getHighestCard(hisCards)))) {
              first = state.getHighestCardOfSuit(hisCards, state.trumpSuit);
            } else {
              // Without a usable trump, the endgame throws a non-trump card and earlier tricks the
              // lowest card.
              if (state.isEndgame()) {
                first = state.getNonTrumpCard(hisCards);
              } else {
                first = (state.getLowestCard(hisCards));
              }
            }
            Logger.log("TTTTTTTT 65");
          }
        }

      }
    }

    // Branches that assign first instead of returning end here.
    return first;
  }

  /**
   * Fourth and last card of the trick; hisCards must be non-empty for get(0).
   */
  private String chooseFourthCard(ArrayList<String> hisCards) {
    String first = hisCards.get(0);
    Logger.log("IIIIIIIIIII getFourthTurnCard::isOpenHukamRound " + GameState.isOpenHukamRound);

    if (state.hasSuit(hisCards, state.leadSuit)) { // Do i have the lead suit
      // Following suit when isMyCardBig holds: a safe card of the suit, else the lowest.
      if (state.isMyCardBig()) {
        if (state.hasSafeCardOfSuit(hisCards, state.leadSuit)) {
          first = state.getSafeCardOfSuit(hisCards, state.leadSuit);
        } else {
          first = (state.getLowestCardOfSuit(hisCards, state.leadSuit));
        }
      } else {
        Logger.log("CCCCCCCCCCCCCC44444444444 1111111111:: MY CARD IS SMALL");
        // Not big: it tries to beat the highest card of the whole trick (getHighestCard over
        // trickCards, not limited to the lead suit). In the endgame this is tried only when the
        // lead suit is trump, otherwise the lowest of the suit is played.
        if (state.isEndgame()) {
          if (state.trumpSuit.equals(state.leadSuit)) {
            if (state.hasCardAbove(hisCards, state.leadSuit, state.getHighestCard(state.trickCards))) {
              return state.getCardAbove(hisCards, state.leadSuit, state.getHighestCard(state.trickCards));
            } else {
              first = state.getLowestCardOfSuit(hisCards, state.leadSuit);
            }
            Logger.log("FFFFFOUTH 13");
          } else {
            Logger.log("FFFFFF 106");
            first = state.getLowestCardOfSuit(hisCards, state.leadSuit);
          }
        } else {
          if (state.hasCardAbove(hisCards, state.leadSuit, state.getHighestCard(state.trickCards))) {
            return state.getCardAbove(hisCards, state.leadSuit, state.getHighestCard(state.trickCards));
          } else {
            first = state.getLowestCardOfSuit(hisCards, state.leadSuit);
          }
          Logger.log("FFFFFOUTH 13");
        }
      }
    } else { // no card of the lead suit
      // Off-suit when isMyCardBig holds: a point card if the hand has any, else a non-trump card.
      if (state.isMyCardBig()) {
        Logger.log("CCCCCCCCCCCCCC44444444444 2222222222222:: MY CARD IS BIG");
        Logger.log("FFFFFOUTH 17");

        if (state.hasPointCards(hisCards)) {
          first = state.getPointCard(hisCards);
        } else {
          first = (state.getNonTrumpCard(hisCards));
        }

      } else {
        Logger.log("CCCCCCCCCCCCCC44444444444 22222222222222:: MY CARD IS SMALL");
        // Not big with trump: the endgame tries to beat the highest trump in the trick and
        // otherwise throws a non-trump card; earlier it plays a safe trump. Without trump it plays
        // the lowest card.
        if (state.hasSuit(hisCards, state.trumpSuit)) { // you can play hukam
          if (state.isEndgame()) { 
            
            if (state.hasCardAbove(hisCards, state.trumpSuit, state.getHighestCardOfSuit(state.trickCards, state.trumpSuit))) {
              return state.getCardAbove(hisCards, state.trumpSuit, state.getHighestCardOfSuit(state.trickCards, state.trumpSuit));
            } else {
              first = (state.getNonTrumpCard(hisCards));
            }            
          } else {
            first = state.getSafeCardOfSuit(hisCards, state.trumpSuit);
          }
        } else {
          first = (state.getLowestCard(hisCards));
        }
      }
    }

    return first;
  }

  /**
   * The branches imply play goes seatOne, seatTwo, seatThree, seatFour and wraps, e.g. seatTwo
   * leading puts seatOne fourth and seatFour leading puts seatOne second. Hands are handCards for
   * seatOne, rightCards for seatTwo, topCards for seatThree and leftCards for seatFour.
   */
  public String selectCard(int turnIndex) {
    if (turnIndex == state.seatOne) {
      if (state.leadSeat == state.seatOne) {
        return chooseFirstCard(state.handCards);
      } else if (state.leadSeat == state.seatTwo) {
        return chooseFourthCard(state.handCards);
      } else if(state.leadSeat == state.seatThree) {
        // Third position merges the open-suit array of the opposite seat, which here is also the
        // leader (seatThree for seatOne).
        updateOpenFlags(state.seatThreeOpenSuits);
        return chooseThirdCard(state.handCards);
      } else if(state.leadSeat == state.seatFour) {
        // Second position merges the opposite seat's array (seatThree for seatOne) and then resets
        // every flag through refreshOpenFlags when the leader's own array marks the lead suit
        // open.
        updateOpenFlags(state.seatThreeOpenSuits);
        if (isSuitOpen(state.seatFourOpenSuits))
          refreshOpenFlags();
        return chooseSecondCard(state.handCards);
      }
    } else if (turnIndex == state.seatTwo) {
      if (state.leadSeat == state.seatOne) {
        updateOpenFlags(state.seatFourOpenSuits);
        if (isSuitOpen(state.seatOneOpenSuits)) {
          refreshOpenFlags();
        }
        return chooseSecondCard(state.rightCards);
      } else if (state.leadSeat == state.seatTwo) {
        return chooseFirstCard(state.rightCards);
      } else if(state.leadSeat == state.seatThree) {
        return chooseFourthCard(state.rightCards);
      } else if(state.leadSeat == state.seatFour) {
        
        updateOpenFlags(state.seatFourOpenSuits);
        return chooseThirdCard(state.rightCards);
      }
    } else if(turnIndex == state.seatThree) {
      if(state.leadSeat == state.seatOne) {
        updateOpenFlags(state.seatOneOpenSuits);
        return chooseThirdCard(state.topCards);
      } else if(state.leadSeat == state.seatTwo) {
        updateOpenFlags(state.seatOneOpenSuits);
        if (isSuitOpen(state.seatTwoOpenSuits)) {
          refreshOpenFlags();
        }
        return chooseSecondCard(state.topCards);
      } else if(state.leadSeat == state.seatThree) {
        return chooseFirstCard(state.topCards);
      } else if(state.leadSeat == state.seatFour) {
        return chooseFourthCard(state.topCards);
      }
    } else if(turnIndex == state.seatFour) {
      if(state.leadSeat == state.seatTwo) {
        // Unlike the other third-position cases, no flags are merged here, so seatFour uses
        // whatever flags earlier calls left.
        return chooseThirdCard(state.leftCards);
      } else if(state.leadSeat == state.seatThree) {
        updateOpenFlags(state.seatTwoOpenSuits);
        if (isSuitOpen(state.seatThreeOpenSuits)) {
          refreshOpenFlags();
        }
        return chooseSecondCard(state.leftCards);
      } else if(state.leadSeat == state.seatFour) {
        return chooseFirstCard(state.leftCards);
      } else if(state.leadSeat == state.seatOne) {
        return chooseFourthCard(state.leftCards);
      }
    }
    // Reached only when turnIndex matches no seat, or when leadSeat matches none of the seats
    // checked for that turn.
    return "N";
  }
}
