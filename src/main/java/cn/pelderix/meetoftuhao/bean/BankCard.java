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

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public String getBankName() {
		return idNumber;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getBranchName() {
		return mobile;
	}
}
