/*
 * Holds one therapy category's data as a plain serializable record: text fields such as id,
 * parentId, categoryName, priority, iconPath and two timestamps, plus three arrays of resource
 * entries held in the nested AboutResources, ServiceResources and MoreResources types. Every type
 * only stores and returns values through getters and setters, with no validation, parsing or
 * derived state. The nested types are inner classes, not static ones, so each resource object is
 * bound to an existing TherapyDescInfo. Counts, priority and timestamps are kept as Strings, and
 * converting them is left to callers.
 */
package com.velbevo.cognicare.models;

import java.io.Serializable;

/**
 * Serializable applies to the whole object graph here: because the nested resource classes are
 * inner classes, each resource instance holds an implicit reference to its enclosing
 * TherapyDescInfo, so serializing a lone resource also writes out that enclosing object and every
 * field it holds.
 */
public class TherapyDescInfo implements Serializable {

    /**
     * Stays null until setMoreResources runs, so callers should check for null before reading its
     * length or looping over it.
     */
    private MoreResources[] moreResources;

    /**
     * Raw timestamp text; nothing in this class parses it or checks its format, so any ordering or
     * date arithmetic must first parse it in the caller.
     */
    private String createdAt;

    /**
     * Follows the same null-until-set rule as moreResources; it holds ServiceResources objects,
     * which are not interchangeable with the other two entry types because the three share no
     * common supertype except Serializable.
     */
    private ServiceResources[] serviceResources;

    private String id;

    /**
     * Priority is stored as text, so a plain String comparison puts "10" before "9"; parse it to a
     * number before sorting entries by priority, and expect a NumberFormatException if it is null
     * or not numeric.
     */
    private String priority;

    private String iconPath;

    /**
     * Holds the AboutResources entries; unlike the other two entry types, these entries carry no
     * YouTube thumbnail field.
     */
    private AboutResources[] aboutResources;

    private String categoryName;

    private String parentId;

    private String updatedAt;

    /**
     * Returns the stored array itself, not a copy, so writing into the returned array changes what
     * this object holds.
     */
    public MoreResources[] getMoreResources ()
    {
        return moreResources;
    }

    /**
     * Keeps a reference to the caller's array; later changes the caller makes to that array show
     * up through getMoreResources.
     */
    public void setMoreResources (MoreResources[] moreResources)
    {
        this.moreResources = moreResources;
    }

    public String getCreatedAt ()
    {
        return createdAt;
    }

    public void setCreatedAt (String createdAt)
    {
        this.createdAt = createdAt;
    }

    /**
     * Returns the internal array reference, with the same sharing as getMoreResources.
     */
    public ServiceResources[] getServiceResources ()
    {
        return serviceResources;
    }

    public void setServiceResources (ServiceResources[] serviceResources)
    {
        this.serviceResources = serviceResources;
    }

    public String getId ()
    {
        return id;
    }

    public void setId (String id)
    {
        this.id = id;
    }

    public String getPriority ()
    {
        return priority;
    }

    public void setPriority (String priority)
    {
        this.priority = priority;
    }

    public String getIconPath ()
    {
        return iconPath;
    }

    public void setIconPath (String iconPath)
    {
        this.iconPath = iconPath;
    }

    /**
     * Returns the internal array reference; it is null when no AboutResources array was ever set.
     */
    public AboutResources[] getAboutResources ()
    {
        return aboutResources;
    }

    public void setAboutResources (AboutResources[] aboutResources)
    {
        this.aboutResources = aboutResources;
    }

    public String getCategoryName ()
    {
        return categoryName;
    }

    public void setCategoryName (String categoryName)
    {
        this.categoryName = categoryName;
    }

    public String getParentId ()
    {
        return parentId;
    }

    public void setParentId (String parentId)
    {
        this.parentId = parentId;
    }

    public String getUpdatedAt ()
    {
        return updatedAt;
    }

    public void setUpdatedAt (String updatedAt)
    {
        this.updatedAt = updatedAt;
    }

    @Override
    public String toString()
    {
        // Array fields are concatenated directly, so they print in the default Object.toString
        // form of a type name and hash code, not their elements; the "ClassPojo" label is the same
        // for every class in this file, so the output alone does not show which class produced it.
        return "ClassPojo [moreResources = "+moreResources+", createdAt = "+createdAt+", serviceResources = "+serviceResources+", id = "+id+", priority = "+priority+", iconPath = "+iconPath+", aboutResources = "+aboutResources+", categoryName = "+categoryName+", parentId = "+parentId+", updatedAt = "+updatedAt+"]";
    }



    /**
     * A resource entry in the about section; as an inner class it can only be created through an
     * existing outer object, as in outer.new AboutResources(...), and its sole constructor takes
     * twelve arguments, so there is no no-argument constructor.
     */
    public class AboutResources implements Serializable {
        private String therapyId;

        private String detailsLanguage;

        private String detailsUrl;

        private String detailsType;

        /**
         * Stored as a String rather than a boolean, so a flag value arrives as whatever text the
         * setter was given, and is null until that setter runs.
         */
        private String resourceUsedByAlexa;

        private String imagePath;

        /**
         * The constructor does not set this count, so it stays null until setDislikeCount is
         * called.
         */
        private String dislikeCount;

        private String description;

        /**
         * Counts are text; Integer.parseInt("12") yields 12, but a null count, which the
         * constructor can pass through, throws NumberFormatException, so guard before parsing.
         */
        private String likeCount;

        private String priority;

        private String title;

        private String parentId;

        /**
         * Stays null until setTags runs; the stored array is shared with whoever passed it in.
         */
        private String[] tags;

        private String createdAt;

        private String resourceUsedByApp;

        private String viewCount;

        private String id;

        private String therapySection;

        private String updatedAt;

        private String detailsContent;

        /**
         * A primitive, so it reads false until set and can never be null, unlike every String
         * field beside it.
         */
        private boolean markUseful;

        private String richDetailsContent;

        /**
         * Stores id, title, description, detailsType, detailsUrl, detailsContent, imagePath,
         * likeCount, viewCount, markUseful and richDetailsContent; all other fields keep their
         * defaults. viewCount comes before likeCount in the parameter list, and both are Strings,
         * so a caller that swaps them still compiles while storing each under the other's name.
         */
        public AboutResources(String id, String title, String description, String detailsType, String detailsUrl, String detailsContent, String imagePath, String viewCount, String likeCount, String youtubeThumbImg, boolean markUseful, String richDetailsContent) {
            this.id = id;
            this.title = title;
            this.description = description;
            this.detailsType = detailsType;
            this.detailsUrl = detailsUrl;
            this.detailsContent = detailsContent;
            this.imagePath = imagePath;
            this.likeCount = likeCount;
            this.viewCount = viewCount;
            this.markUseful = markUseful;
            this.richDetailsContent = richDetailsContent;
        }

        public String getDetailsContent() {
            return detailsContent;
        }

        public void setDetailsContent(String detailsContent) {
            this.detailsContent = detailsContent;
        }

        /**
         * Named getMarkUseful rather than isMarkUseful, even though the value is a primitive
         * boolean; callers use this exact name.
         */
        public boolean getMarkUseful() {
            return markUseful;
        }

        /**
         * Overwrites the value given to the constructor; there is no separate unset state for this
         * flag.
         */
        public void setMarkUseful(boolean markUseful) {
            this.markUseful = markUseful;
        }

        public String getTherapyId ()
        {
            return therapyId;
        }

        public void setTherapyId (String therapyId)
        {
            this.therapyId = therapyId;
        }

        public String getDetailsLanguage ()
        {
            return detailsLanguage;
        }

        public void setDetailsLanguage (String detailsLanguage)
        {
            this.detailsLanguage = detailsLanguage;
        }

        public String getDetailsUrl ()
        {
            return detailsUrl;
        }

        public void setDetailsUrl (String detailsUrl)
        {
            this.detailsUrl = detailsUrl;
        }

        public String getDetailsType ()
        {
            return detailsType;
        }

        public void setDetailsType (String detailsType)
        {
            this.detailsType = detailsType;
        }

        public String getResourceUsedByAlexa ()
        {
            return resourceUsedByAlexa;
        }

        public void setResourceUsedByAlexa (String resourceUsedByAlexa)
        {
            this.resourceUsedByAlexa = resourceUsedByAlexa;
        }

        public String getImagePath ()
        {
            return imagePath;
        }

        public void setImagePath (String imagePath)
        {
            this.imagePath = imagePath;
        }

        public String getDislikeCount ()
        {
            return dislikeCount;
        }

        public void setDislikeCount (String dislikeCount)
        {
            this.dislikeCount = dislikeCount;
        }

        public String getDescription ()
        {
            return description;
        }

        public void setDescription (String description)
        {
            this.description = description;
        }

        public String getLikeCount ()
        {
            return likeCount;
        }

        public void setLikeCount (String likeCount)
        {
            this.likeCount = likeCount;
        }

        public String getPriority ()
        {
            return priority;
        }

        public void setPriority (String priority)
        {
            this.priority = priority;
        }


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        /**
         * Returns the stored array itself; null when tags were never set.
         */
        public String[] getTags() {
            return tags;
        }

        /**
         * Keeps the caller's array reference without copying it.
         */
        public void setTags(String[] tags) {
            this.tags = tags;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getResourceUsedByApp() {
            return resourceUsedByApp;
        }

        public void setResourceUsedByApp(String resourceUsedByApp) {
            this.resourceUsedByApp = resourceUsedByApp;
        }

        public String getViewCount ()
        {
            return viewCount;
        }

        public void setViewCount (String viewCount)
        {
            this.viewCount = viewCount;
        }

        public String getId ()
        {
            return id;
        }

        public void setId (String id)
        {
            this.id = id;
        }

        public String getTherapySection ()
        {
            return therapySection;
        }

        public void setTherapySection (String therapySection)
        {
            this.therapySection = therapySection;
        }

        public String getUpdatedAt ()
        {
            return updatedAt;
        }

        public void setUpdatedAt (String updatedAt)
        {
            this.updatedAt = updatedAt;
        }

        public String getRichDetailsContent() {
            return richDetailsContent;
        }

        public void setRichDetailsContent(String richDetailsContent) {
            this.richDetailsContent = richDetailsContent;
        }

        @Override
        public String toString()
        {
            // Prints nineteen fields; detailsContent, markUseful and richDetailsContent are not
            // included, and tags prints as an array reference rather than its elements.
            return "ClassPojo [therapyId = "+therapyId+", detailsLanguage = "+detailsLanguage+", detailsUrl = "+detailsUrl+", detailsType = "+detailsType+", resourceUsedByAlexa = "+resourceUsedByAlexa+", imagePath = "+imagePath+", dislikeCount = "+dislikeCount+", description = "+description+", likeCount = "+likeCount+", priority = "+priority+", title = "+title+", parentId = "+parentId+", tags = "+tags+", createdAt = "+createdAt+", resourceUsedByApp = "+resourceUsedByApp+", viewCount = "+viewCount+", id = "+id+", therapySection = "+therapySection+", updatedAt = "+updatedAt+"]";
        }
    }

    /**
     * Holds the same fields as AboutResources plus youtubeThumbImg, but shares no supertype with
     * it, so code that reads both needs a separate path for each type.
     */
    public class ServiceResources implements Serializable{
        private String therapyId;

        private String detailsLanguage;

        private String detailsUrl;

        private String detailsType;

        private String resourceUsedByAlexa;

        private String imagePath;

        private String dislikeCount;

        private String description;

        private String likeCount;

        private String priority;

        private String title;

        private String parentId;

        private String[] tags;

        private String createdAt;

        private String resourceUsedByApp;

        private String viewCount;

        private String id;

        private String therapySection;

        private String updatedAt;

        /**
         * Set directly from the constructor argument; may be null if the caller passes null.
         */
        private String youtubeThumbImg;

        private String detailsContent;

        /**
         * Primitive flag that defaults to false and is set by the constructor.
         */
        private boolean markUseful;

        private String richDetailsContent;

        /**
         * Only the listed fields are set here; therapyId, detailsLanguage, priority, parentId,
         * tags, timestamps, therapySection and the usage flags stay null until
         * their setters run.
         */
        public ServiceResources(String id, String title, String description, String detailsType, String detailsUrl, String detailsContent, String imagePath, String viewCount, String likeCount, String youtubeThumbImg, boolean markUseful, String richDetailsContent) {
            this.id = id;
            this.youtubeThumbImg = youtubeThumbImg;
            this.title = title;
            this.description = description;
            this.detailsType = detailsType;
            this.detailsUrl = detailsUrl;
            this.detailsContent = detailsContent;
            this.imagePath = imagePath;
            // The constructor assigns by name, so likeCount and viewCount land correctly here as
            // long as the caller kept the parameter order of viewCount before likeCount.
            this.likeCount = likeCount;
            this.viewCount = viewCount;
            this.markUseful = markUseful;
            this.richDetailsContent = richDetailsContent;
        }

        public String getDetailsContent() {
            return detailsContent;
        }

        public void setDetailsContent(String detailsContent) {
            this.detailsContent = detailsContent;
        }

        public boolean getMarkUseful() {
            return markUseful;
        }

        public void setMarkUseful(boolean markUseful) {
            this.markUseful = markUseful;
        }

        /**
         * Returns whatever the constructor or setter last stored, with no check on its form.
         */
        public String getYoutubeThumbImg() {
            return youtubeThumbImg;
        }

        public void setYoutubeThumbImg(String youtubeThumbImg) {
            this.youtubeThumbImg = youtubeThumbImg;
        }

        public String getTherapyId ()
        {
            return therapyId;
        }

        public void setTherapyId (String therapyId)
        {
            this.therapyId = therapyId;
        }

        public String getDetailsLanguage ()
        {
            return detailsLanguage;
        }

        public void setDetailsLanguage (String detailsLanguage)
        {
            this.detailsLanguage = detailsLanguage;
        }

        public String getDetailsUrl ()
        {
            return detailsUrl;
        }

        public void setDetailsUrl (String detailsUrl)
        {
            this.detailsUrl = detailsUrl;
        }

        public String getDetailsType ()
        {
            return detailsType;
        }

        public void setDetailsType (String detailsType)
        {
            this.detailsType = detailsType;
        }

        public String getResourceUsedByAlexa ()
        {
            return resourceUsedByAlexa;
        }

        public void setResourceUsedByAlexa (String resourceUsedByAlexa)
        {
            this.resourceUsedByAlexa = resourceUsedByAlexa;
        }

        public String getImagePath ()
        {
            return imagePath;
        }

        public void setImagePath (String imagePath)
        {
            this.imagePath = imagePath;
        }

        public String getDislikeCount ()
        {
            return dislikeCount;
        }

        public void setDislikeCount (String dislikeCount)
        {
            this.dislikeCount = dislikeCount;
        }

        public String getDescription ()
        {
            return description;
        }

        public void setDescription (String description)
        {
            this.description = description;
        }

        public String getLikeCount ()
        {
            return likeCount;
        }

        public void setLikeCount (String likeCount)
        {
            this.likeCount = likeCount;
        }

        public String getPriority ()
        {
            return priority;
        }

        public void setPriority (String priority)
        {
            this.priority = priority;
        }


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        /**
         * Shares the stored array with the caller, as in AboutResources.
         */
        public String[] getTags() {
            return tags;
        }

        public void setTags(String[] tags) {
            this.tags = tags;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getResourceUsedByApp() {
            return resourceUsedByApp;
        }

        public void setResourceUsedByApp(String resourceUsedByApp) {
            this.resourceUsedByApp = resourceUsedByApp;
        }

        public String getViewCount ()
        {
            return viewCount;
        }

        public void setViewCount (String viewCount)
        {
            this.viewCount = viewCount;
        }

        public String getId ()
        {
            return id;
        }

        public void setId (String id)
        {
            this.id = id;
        }

        public String getTherapySection ()
        {
            return therapySection;
        }

        public void setTherapySection (String therapySection)
        {
            this.therapySection = therapySection;
        }

        public String getUpdatedAt ()
        {
            return updatedAt;
        }

        public void setUpdatedAt (String updatedAt)
        {
            this.updatedAt = updatedAt;
        }

        public String getRichDetailsContent() {
            return richDetailsContent;
        }

        public void setRichDetailsContent(String richDetailsContent) {
            this.richDetailsContent = richDetailsContent;
        }

        @Override
        public String toString()
        {
            // Uses the same nineteen-field layout as AboutResources.toString, so youtubeThumbImg,
            // detailsContent, markUseful and richDetailsContent are not shown.
            return "ClassPojo [therapyId = "+therapyId+", detailsLanguage = "+detailsLanguage+", detailsUrl = "+detailsUrl+", detailsType = "+detailsType+", resourceUsedByAlexa = "+resourceUsedByAlexa+", imagePath = "+imagePath+", dislikeCount = "+dislikeCount+", description = "+description+", likeCount = "+likeCount+", priority = "+priority+", title = "+title+", parentId = "+parentId+", tags = "+tags+", createdAt = "+createdAt+", resourceUsedByApp = "+resourceUsedByApp+", viewCount = "+viewCount+", id = "+id+", therapySection = "+therapySection+", updatedAt = "+updatedAt+"]";
        }
    }


    /**
     * Has the same field set and constructor signature as ServiceResources but is a separate inner
     * class, so an array typed for one cannot hold the other, and each type needs an enclosing
     * TherapyDescInfo to be created.
     */
    public class MoreResources implements Serializable {
        private String therapyId;

        private String detailsLanguage;

        private String detailsUrl;

        private String detailsType;

        private String resourceUsedByAlexa;

        private String imagePath;

        private String dislikeCount;

        private String description;

        private String likeCount;

        private String priority;

        private String title;

        private String parentId;

        private String[] tags;

        private String createdAt;

        private String resourceUsedByApp;

        private String viewCount;

        private String id;

        private String therapySection;

        private String updatedAt;

        /**
         * Stored by the constructor, along with the other fields in its parameter list.
         */
        private String youtubeThumbImg;

        private String detailsContent;

        /**
         * Defaults to false until the constructor sets it.
         */
        private boolean markUseful;

        private String richDetailsContent;

        /**
         * Only the listed fields are set here; therapyId, detailsLanguage, priority, parentId,
         * tags, timestamps, therapySection and the usage flags stay null until
         * their setters run.
         */
        public MoreResources(String id, String title, String description, String detailsType, String detailsUrl, String detailsContent, String imagePath, String viewCount, String likeCount, String youtubeThumbImg, boolean markUseful, String richDetailsContent) {
            this.id = id;
            this.youtubeThumbImg = youtubeThumbImg;
            this.title = title;
            this.description = description;
            this.detailsType = detailsType;
            this.detailsUrl = detailsUrl;
            this.detailsContent = detailsContent;
            this.imagePath = imagePath;
            // Stored by name, so the order of these assignments does not matter; only the caller's
            // argument order, with viewCount before likeCount, decides which value lands where.
            this.likeCount = likeCount;
            this.viewCount = viewCount;
            this.markUseful = markUseful;
            this.richDetailsContent = richDetailsContent;
        }

        public String getDetailsContent() {
            return detailsContent;
        }

        public void setDetailsContent(String detailsContent) {
            this.detailsContent = detailsContent;
        }



        /**
         * Returns the primitive flag, which is never null.
         */
        public boolean getMarkUseful() {
            return markUseful;
        }

        public void setMarkUseful(boolean markUseful) {
            this.markUseful = markUseful;
        }

        public String getTherapyId ()
        {
            return therapyId;
        }

        public void setTherapyId (String therapyId)
        {
            this.therapyId = therapyId;
        }

        public String getDetailsLanguage ()
        {
            return detailsLanguage;
        }

        public void setDetailsLanguage (String detailsLanguage)
        {
            this.detailsLanguage = detailsLanguage;
        }

        public String getDetailsUrl ()
        {
            return detailsUrl;
        }

        public void setDetailsUrl (String detailsUrl)
        {
            this.detailsUrl = detailsUrl;
        }

        public String getDetailsType ()
        {
            return detailsType;
        }

        public void setDetailsType (String detailsType)
        {
            this.detailsType = detailsType;
        }

        public String getResourceUsedByAlexa ()
        {
            return resourceUsedByAlexa;
        }

        public void setResourceUsedByAlexa (String resourceUsedByAlexa)
        {
            this.resourceUsedByAlexa = resourceUsedByAlexa;
        }

        public String getImagePath ()
        {
            return imagePath;
        }

        public void setImagePath (String imagePath)
        {
            this.imagePath = imagePath;
        }

        public String getDislikeCount ()
        {
            return dislikeCount;
        }

        public void setDislikeCount (String dislikeCount)
        {
            this.dislikeCount = dislikeCount;
        }

        public String getDescription ()
        {
            return description;
        }

        public void setDescription (String description)
        {
            this.description = description;
        }

        public String getLikeCount ()
        {
            return likeCount;
        }

        public void setLikeCount (String likeCount)
        {
            this.likeCount = likeCount;
        }

        public String getPriority ()
        {
            return priority;
        }

        public void setPriority (String priority)
        {
            this.priority = priority;
        }


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        /**
         * Returns the internal array reference, which is null when unset.
         */
        public String[] getTags() {
            return tags;
        }

        public void setTags(String[] tags) {
            this.tags = tags;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getResourceUsedByApp() {
            return resourceUsedByApp;
        }

        public void setResourceUsedByApp(String resourceUsedByApp) {
            this.resourceUsedByApp = resourceUsedByApp;
        }

        public String getViewCount ()
        {
            return viewCount;
        }

        public void setViewCount (String viewCount)
        {
            this.viewCount = viewCount;
        }

        public String getId ()
        {
            return id;
        }

        public void setId (String id)
        {
            this.id = id;
        }

        public String getTherapySection ()
        {
            return therapySection;
        }

        public void setTherapySection (String therapySection)
        {
            this.therapySection = therapySection;
        }

        public String getUpdatedAt ()
        {
            return updatedAt;
        }

        public void setUpdatedAt (String updatedAt)
        {
            this.updatedAt = updatedAt;
        }

        /**
         * Getter for the thumbnail value taken from the constructor; this type has it while
         * AboutResources does not.
         */
        public String getYoutubeThumbImg() {
            return youtubeThumbImg;
        }

        public void setYoutubeThumbImg(String youtubeThumbImg) {
            this.youtubeThumbImg = youtubeThumbImg;
        }

        public String getRichDetailsContent() {
            return richDetailsContent;
        }

        public void setRichDetailsContent(String richDetailsContent) {
            this.richDetailsContent = richDetailsContent;
        }

        @Override
        public String toString()
        {
            // Uses the same nineteen-field layout as the other two nested classes, so the
            // thumbnail, detail-content and markUseful values do not appear in this output.
            return "ClassPojo [therapyId = "+therapyId+", detailsLanguage = "+detailsLanguage+", detailsUrl = "+detailsUrl+", detailsType = "+detailsType+", resourceUsedByAlexa = "+resourceUsedByAlexa+", imagePath = "+imagePath+", dislikeCount = "+dislikeCount+", description = "+description+", likeCount = "+likeCount+", priority = "+priority+", title = "+title+", parentId = "+parentId+", tags = "+tags+", createdAt = "+createdAt+", resourceUsedByApp = "+resourceUsedByApp+", viewCount = "+viewCount+", id = "+id+", therapySection = "+therapySection+", updatedAt = "+updatedAt+"]";
        }
    }
}
