/*
 * Holds a card number and password passed to the constructor; there are no setters, so the pair
 * cannot change after creation.
 */
package cn.pelderix.meetoftuhao.bean;

public class RechangeCard {

	private String cardNumber;
	private String cardPassword;

	public RechangeCard(String cardNumber, String cardPassword) {
		this.cardNumber = cardNumber;
		this.cardPassword = cardPassword;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public String getCardPassword() {
		return cardPassword;
	}
}
