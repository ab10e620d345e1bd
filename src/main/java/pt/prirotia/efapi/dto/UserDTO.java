/*
 * Holds the three credential strings as a mutable bean; each one stays null until its setter is
 * called.
 */
package pt.prirotia.efapi.dto;

/**
 * Classe UserDTO: credenciais do utilizador (-n, -u, -p).
 */
public class UserDTO {
    private String nif;
    private String userid;
    private String password;

    public String getNif() {
        return nif;
    }

    public void setNif(String nif) {
        this.nif = nif;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
