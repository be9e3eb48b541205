/*
 * Holds one camera record: an id, camera and kit codes, a description and an IP address as text.
 * The constructor sets all five together, and each can be changed afterwards through its setter.
 */
package br.welvanix.branovia.es.model;

public class Camera {

    /**
     * The id and codes are boxed Long values and may be null, so a caller unboxing getId,
     * getCodCamera or getCodKit into a long must check first.
     */
    private Long id;
    private Long CodCamera;
    private Long CodKit;
    private String Descricao;
    private String EnderecoIP;

    public Camera(Long id, Long codCamera, Long codKit, String descricao, String enderecoIP) {
        this.id = id;
        this.CodCamera = codCamera;
        this.CodKit = codKit;
        this.Descricao = descricao;
        this.EnderecoIP = enderecoIP;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCodCamera() {
        return CodCamera;
    }

    public void setCodCamera(Long codCamera) {
        CodCamera = codCamera;
    }

    public Long getCodKit() {
        return CodKit;
    }

    public void setCodKit(Long codKit) {
        CodKit = codKit;
    }

    public String getDescricao() {
        return Descricao;
    }

    public void setDescricao(String descricao) {
        Descricao = descricao;
    }

    public String getEnderecoIP() {
        return EnderecoIP;
    }

    public void setEnderecoIP(String enderecoIP) {
        EnderecoIP = enderecoIP;
    }
}
