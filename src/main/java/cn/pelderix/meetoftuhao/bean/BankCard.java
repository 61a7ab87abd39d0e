package cn.pelderix.meetoftuhao.bean;

public class BankCard {

	private String cardNumber;
	private String idNumber;
	private String accountName;
	private String mobile;

	public BankCard(String cardNumber, String idNumber, String accountName, String mobile) {
		this.cardNumber = cardNumber;
		this.idNumber = idNumber;
		this.accountName = accountName;
		this.mobile = mobile;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public String getAccountName() {
		return accountName;
	}

	public String getMobile() {
		return mobile;
	}
}
