/*
 * The computer players consult this state through query methods: rank and points, filters by suit,
 * and trick evaluation. They share the hands, the current trick, playedCards, trumpSuit and
 * leadSuit, which the game loop keeps updated. Strength follows rankOrder, not the rank number, so
 * a 7 beats a king. Trick winners come from winningIndex, and "our side" is worked out from index
 * parity in trickCards, because partners sit two seats apart.
 */
package com.welritia.cards;

import android.content.Context;

import java.util.ArrayList;
import java.util.Random;

/**
 * State of the offline Sueca table and the card rules the computer players use. Cards are strings
 * "suit-rank-n" such as "K-14-0" (suits K, L, F, S; ranks 14 for the ace, 2 to 7, 11, 12, 13).
 * Seats are numbered 1 bottom, 2 right, 3 top, 4 left, which is also the play order; seats 1 and 3
 * play against 2 and 4. Suits are "N" while unknown.
 */
public class GameState {
  /** Cleared when the bottom player has tapped a card, until a new turn. */
  public static boolean canClick = true;
  /** Whether trump had been played in this deal when the open flags were last reset. */
  public static boolean isOpenHukamRound = false;

  /**
   * Constants, final per instance.
   */
  public final int seatOne = 1, seatTwo = 2, seatThree = 3, seatFour = 4;

  public String trumpSuit = "N";
  /** Suit of the first card of the current trick. */
  public String leadSuit = "N";
  /** Seat that plays the first card of the current trick. */
  public int leadSeat = seatOne;

  public ArrayList<String> handCards = new ArrayList<String>();
  public ArrayList<String> rightCards = new ArrayList<String>();
  public ArrayList<String> topCards = new ArrayList<String>();
  public ArrayList<String> leftCards = new ArrayList<String>();
  /** Cards of the current trick, in play order from leadSeat. */
  public ArrayList<String> trickCards = new ArrayList<String>();
  /** Every card played in this deal. */
  public ArrayList<String> playedCards = new ArrayList<String>();

  /** Per seat, the suits (K, L, F, S) it is known to hold none of. */
  public boolean[] seatOneOpenSuits = new boolean[4];
  public boolean[] seatTwoOpenSuits = new boolean[4];
  public boolean[] seatThreeOpenSuits = new boolean[4];
  public boolean[] seatFourOpenSuits = new boolean[4];

  /** Set once a trick has been won, after which the bottom hand is shown between tricks. */
  public boolean cardsEnabled = false;

  public Random random = new Random();
  /** Ranks from strongest to weakest. */
  public int[] rankOrder = { 14, 7, 13, 11, 12, 6, 5, 4, 3, 2 };

  /**
   * Built with this state, so it reads the same hands and trick.
   */
  public CardStrategy cardSelector;

  public GameState(Context context) {
    cardSelector = new CardStrategy(this);
  }

  public String getSuitOf(String card) {
    return card.split("-")[0];
  }

  /**
   * The rank of a card, or of a bare rank such as "14".
   */
  public int getRank(String card) {
    String[] parts = card.split("-");
    // A bare rank such as "14" splits into one part, which is parsed whole.
    return Integer.parseInt(parts.length > 1 ? parts[1] : parts[0]);
  }

  /** 0 for the strongest rank, larger for weaker ones. */
  private int strength(String card) {
    if (card == null) {
      // null and unknown ranks get 10, weaker than every real card, so getCardAbove(..., null)
      // returns the weakest card of the suit.
      return rankOrder.length;
    }
    int rank = getRank(card);
    for (int i = 0; i < rankOrder.length; i++) {
      if (rankOrder[i] == rank) {
        return i;
      }
    }
    return rankOrder.length;
  }

  private int points(String card) {
    // Per suit 11+10+4+3+2 = 30 points, 120 in the 40-card deck; ranks 6 to 2 score nothing.
    switch (getRank(card)) {
      case 14: return 11;
      case 7: return 10;
      case 13: return 4;
      case 11: return 3;
      case 12: return 2;
      default: return 0;
    }
  }

  public int countPoints(ArrayList<String> cards) {
    int total = 0;
    for (String card : cards) {
      total += points(card);
    }
    return total;
  }

  private ArrayList<String> cardsOfSuit(ArrayList<String> cards, String suit) {
    ArrayList<String> result = new ArrayList<String>();
    for (String card : cards) {
      if (getSuitOf(card).equals(suit)) {
        result.add(card);
      }
    }
    return result;
  }

  private ArrayList<String> cardsNotOfSuit(ArrayList<String> cards, String suit) {
    ArrayList<String> result = new ArrayList<String>();
    for (String card : cards) {
      if (!getSuitOf(card).equals(suit)) {
        result.add(card);
      }
    }
    return result;
  }

  private String weakest(ArrayList<String> cards) {
    String best = null;
    for (String card : cards) {
      // Strict comparison keeps the first of equal-strength cards; an empty list gives null.
      if (best == null || strength(card) > strength(best)) {
        best = card;
      }
    }
    return best;
  }

  private String strongest(ArrayList<String> cards) {
    String best = null;
    for (String card : cards) {
      if (best == null || strength(card) < strength(best)) {
        best = card;
      }
    }
    return best;
  }

  public boolean hasSuit(ArrayList<String> cards, String suit) {
    return !cardsOfSuit(cards, suit).isEmpty();
  }

  public String getLowestCard(ArrayList<String> cards) {
    return weakest(cards);
  }

  public String getHighestCard(ArrayList<String> cards) {
    return strongest(cards);
  }

  /** The weakest card of suit; a hand without the suit gives its lowest card. */
  public String getLowestCardOfSuit(ArrayList<String> cards, String suit) {
    String card = weakest(cardsOfSuit(cards, suit));
    return card != null ? card : getLowestCard(cards);
  }

  /** The strongest card of suit, or null when there is none. */
  public String getHighestCardOfSuit(ArrayList<String> cards, String suit) {
    return strongest(cardsOfSuit(cards, suit));
  }

  /**
   * Whether cards hold a card of suit stronger than the given card or bare rank; null means
   * there is nothing to beat.
   */
  public boolean hasCardAbove(ArrayList<String> cards, String suit, String card) {
    return getCardAbove(cards, suit, card) != null;
  }

  /** The weakest card of suit that is stronger than the given card, or null. */
  public String getCardAbove(ArrayList<String> cards, String suit, String card) {
    ArrayList<String> above = new ArrayList<String>();
    for (String own : cardsOfSuit(cards, suit)) {
      if (strength(own) < strength(card)) {
        above.add(own);
      }
    }
    return weakest(above);
  }

  public boolean hasCardOfRank(ArrayList<String> cards, String suit, String rank) {
    return getCardOfRank(cards, suit, rank) != null;
  }

  public String getCardOfRank(ArrayList<String> cards, String suit, String rank) {
    for (String card : cardsOfSuit(cards, suit)) {
      if (getRank(card) == getRank(rank)) {
        return card;
      }
    }
    return null;
  }

  public boolean hasRank(ArrayList<String> cards, int rank) {
    return getCardWithRank(cards, rank) != null;
  }

  /** A card of the rank, one outside trump when there is a choice. */
  public String getCardWithRank(ArrayList<String> cards, int rank) {
    String found = null;
    for (String card : cards) {
      if (getRank(card) == rank && (found == null || getSuitOf(found).equals(trumpSuit))) {
        found = card;
      }
    }
    return found;
  }

  public boolean isRankUnplayed(String suit, String rank) {
    return getCardOfRank(playedCards, suit, rank) == null;
  }

  /**
   * A card is a master when every stronger card of its suit has been played or is in the same
   * hand, so only trump can beat it.
   */
  private boolean isMaster(ArrayList<String> cards, String card) {
    String suit = getSuitOf(card);
    // Checks only the ranks stronger than card; any one that is neither played nor held makes it
    // beatable. Example: K-7-0 is a master only once the ace of K is played or held in the same
    // hand.
    for (int i = 0; i < strength(card); i++) {
      String rank = "" + rankOrder[i];
      if (isRankUnplayed(suit, rank) && !hasCardOfRank(cards, suit, rank)) {
        return false;
      }
    }
    return true;
  }

  public boolean hasMasterCard(ArrayList<String> cards) {
    return getMasterCard(cards) != null;
  }

  /** The master card worth the most points, or null. */
  public String getMasterCard(ArrayList<String> cards) {
    String best = null;
    for (String card : cards) {
      // Ties on points keep the first card found.
      if (isMaster(cards, card) && (best == null || points(card) > points(best))) {
        best = card;
      }
    }
    return best;
  }

  public boolean canDiscardAvoiding(ArrayList<String> cards, String suit) {
    return !cardsNotOfSuit(cards, suit).isEmpty();
  }

  /** The lowest card outside suit, or the lowest card when every card is of suit. */
  public String getDiscardAvoiding(ArrayList<String> cards, String suit) {
    String card = weakest(cardsNotOfSuit(cards, suit));
    return card != null ? card : getLowestCard(cards);
  }

  public String getNonTrumpCard(ArrayList<String> cards) {
    return getDiscardAvoiding(cards, trumpSuit);
  }

  public boolean hasPointCards(ArrayList<String> cards) {
    return getPointCard(cards) != null;
  }

  /** The card worth the most points, outside trump when there is a choice, or null. */
  public String getPointCard(ArrayList<String> cards) {
    String best = null;
    for (String card : cards) {
      if (points(card) > 0 && (best == null || points(card) > points(best)
          || (points(card) == points(best) && getSuitOf(best).equals(trumpSuit)))) {
        best = card;
      }
    }
    return best;
  }

  /** The suit the hand holds most cards of. */
  public String getPreferredSuit(ArrayList<String> cards) {
    String best = getSuitOf(cards.get(0));
    for (String card : cards) {
      String suit = getSuitOf(card);
      if (cardsOfSuit(cards, suit).size() > cardsOfSuit(cards, best).size()) {
        best = suit;
      }
    }
    return best;
  }

  /** Index in trickCards of the card that currently wins the trick, or -1 for an empty trick. */
  private int winningIndex() {
    if (trickCards.isEmpty()) {
      return -1;
    }
    // Any trump in the trick decides it; otherwise the lead suit does, falling back to the first
    // card's suit while leadSuit is still "N". Off-suit discards never win.
    String suit = hasSuit(trickCards, trumpSuit) ? trumpSuit
        : leadSuit.equals("N") ? getSuitOf(trickCards.get(0)) : leadSuit;
    return trickCards.indexOf(strongest(cardsOfSuit(trickCards, suit)));
  }

  /** Rank of the card that currently wins the trick; 0 for an empty trick. */
  public int getHighestRank() {
    int index = winningIndex();
    return index < 0 ? 0 : getRank(trickCards.get(index));
  }

  /** Whether the partner of the seat to play now holds the trick. */
  public boolean isMyCardBig() {
    // The seat to play will sit at index size, so its partner is at size - 2; e.g. with three
    // cards played the partner's card is at index 1.
    int partnerIndex = trickCards.size() - 2;
    return partnerIndex >= 0 && winningIndex() == partnerIndex;
  }

  /** Whether a played card with it would leave the trick to the side of the seat to play now. */
  private boolean keepsTrickForUs(String card) {
    // Tries the card in the trick and removes it again, so trickCards is the same on return.
    trickCards.add(card);
    int winner = winningIndex();
    trickCards.remove(trickCards.size() - 1);
    // After removal, size is the index of the tried card; an even distance to the winner means the
    // winner is this seat or its partner. Example: size 2 with winner 0 gives true; winner 1 gives
    // false.
    return (trickCards.size() - winner) % 2 == 0;
  }

  public boolean hasSafeCardOfSuit(ArrayList<String> cards, String suit) {
    for (String card : cardsOfSuit(cards, suit)) {
      if (keepsTrickForUs(card)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Of the cards of suit that leave the trick to this side, the one worth most points (the
   * weakest on a tie); without one, the lowest card of suit.
   */
  public String getSafeCardOfSuit(ArrayList<String> cards, String suit) {
    String best = null;
    for (String card : cardsOfSuit(cards, suit)) {
      if (keepsTrickForUs(card) && (best == null || points(card) > points(best)
          || (points(card) == points(best) && strength(card) > strength(best)))) {
        best = card;
      }
    }
    return best != null ? best : getLowestCardOfSuit(cards, suit);
  }

  private boolean isWinningCard(ArrayList<String> cards, String card) {
    // Must be a master so it is not beaten later, and must also take or keep the trick right now.
    return isMaster(cards, card) && keepsTrickForUs(card);
  }

  public boolean hasWinningCardOfSuit(ArrayList<String> cards, String suit) {
    return getWinningCardOfSuit(cards, suit) != null;
  }

  /** The weakest card of suit that takes the trick now and that only trump can beat, or null. */
  public String getWinningCardOfSuit(ArrayList<String> cards, String suit) {
    ArrayList<String> winners = new ArrayList<String>();
    for (String card : cardsOfSuit(cards, suit)) {
      if (isWinningCard(cards, card)) {
        winners.add(card);
      }
    }
    return weakest(winners);
  }

  /** An ace or a seven, the cards worth 10 points or more. */
  public boolean isHighCard(String card) {
    return points(card) >= 10;
  }

  /** The last three tricks of the deal. */
  public boolean isEndgame() {
    // 40 cards less those played; at 28 played, 12 remain, which is the last three tricks of four
    // cards.
    return 40 - playedCards.size() <= 12;
  }

  /** A trick already worth 10 points or more is worth a high trump. */
  public boolean shouldPlayHigh() {
    return countPoints(trickCards) >= 10;
  }

  /**
   * Once trump has been played in the deal, every suit counts as open.
   */
  public boolean getInitialOpenState() {
    // Also writes the static flag, so every instance sees the latest result; it stays false while
    // trumpSuit is "N".
    isOpenHukamRound = !trumpSuit.equals("N") && hasSuit(playedCards, trumpSuit);
    return isOpenHukamRound;
  }
}
