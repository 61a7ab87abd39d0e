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

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getCardPassword() {
		return cardPassword;
	}

	public void setCardPassword(String cardPassword) {
		this.cardPassword = cardPassword;
	}
}
